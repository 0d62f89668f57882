/*
 * Converts LoginCaptchaConfig to and from JSON with Moshi. fromJson reads only
 * sliderCaptchaEnabled, skips any other key, and records in a mask whether that key was seen. It
 * then builds the object either directly or through the defaults constructor, which is found by
 * reflection and cached.
 */
package com.at.welnonix.main.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class LoginCaptchaConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginCaptchaConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sliderCaptchaEnabled")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "sliderCaptchaEnabled")

  @Volatile
  private var constructorRef: Constructor<LoginCaptchaConfig>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LoginCaptchaConfig").append(')') }

  override fun fromJson(reader: JsonReader): LoginCaptchaConfig {
    // Starts as false rather than null so that the reflective call can pass it to a primitive
    // boolean parameter; when the key is missing the mask makes the constructor ignore it.
    var sliderCaptchaEnabled: Boolean? = false
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          sliderCaptchaEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sliderCaptchaEnabled", "sliderCaptchaEnabled", reader)
          mask = mask and 1.inv()
        }
      }
    }
    reader.endObject()
    // -2 means bit 1 was cleared, so the key was read. For {}, mask stays -1 and the defaults
    // constructor gives sliderCaptchaEnabled its default of true.
    if (mask == -2) {
      // All parameters with defaults are set, invoke the constructor directly
      return LoginCaptchaConfig(
        sliderCaptchaEnabled = sliderCaptchaEnabled!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<LoginCaptchaConfig> = this.constructorRef ?:
          LoginCaptchaConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor so the reflective lookup runs only on the first object that lacks
        // the key.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          sliderCaptchaEnabled,
          mask,
          null
      )
    }
  }

  /**
   * Writes the single field; a null value_ throws instead of writing null.
   */
  override fun toJson(writer: JsonWriter, `value_`: LoginCaptchaConfig?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sliderCaptchaEnabled")
    booleanAdapter.toJson(writer, `value_`.sliderCaptchaEnabled)
    writer.endObject()
  }
}
