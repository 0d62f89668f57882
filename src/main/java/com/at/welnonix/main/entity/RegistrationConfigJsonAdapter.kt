/*
 * Converts RegistrationConfig to and from JSON with Moshi, using one Boolean adapter for all four
 * flags. fromJson matches each key by index, rejects a JSON null for any flag, and clears a mask
 * bit for each key it sees. It calls the constructor directly when all four keys were present.
 * Otherwise it calls the cached defaults constructor, found by reflection, so that each missing
 * flag takes its declared default. toJson writes the four flags in the same order as options.
 */
package com.at.welnonix.main.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class RegistrationConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("registrationEnabled",
      "inviteRegistrationEnabled", "sliderCaptchaEnabled", "emailVerificationEnabled")

  /**
   * A single Boolean adapter serves all four fields; the name passed is only the first field that
   * uses it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "registrationEnabled")

  @Volatile
  private var constructorRef: Constructor<RegistrationConfig>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RegistrationConfig").append(')') }

  override fun fromJson(reader: JsonReader): RegistrationConfig {
    // All four start as false rather than null because the reflective call passes them even when
    // unset, and a primitive boolean parameter cannot take null.
    var registrationEnabled: Boolean? = false
    var inviteRegistrationEnabled: Boolean? = false
    var sliderCaptchaEnabled: Boolean? = false
    var emailVerificationEnabled: Boolean? = false
    // Bits 1, 2, 4 and 8 match option indices 0 to 3; each one still set when parsing ends marks a
    // missing key.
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
          registrationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "registrationEnabled", "registrationEnabled", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          inviteRegistrationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "inviteRegistrationEnabled", "inviteRegistrationEnabled", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          sliderCaptchaEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sliderCaptchaEnabled", "sliderCaptchaEnabled", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          emailVerificationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "emailVerificationEnabled", "emailVerificationEnabled", reader)
          mask = mask and 8.inv()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, meaning every flag was read. For
    // {"inviteRegistrationEnabled":true}, mask is -3, so the defaults constructor sets
    // registrationEnabled, sliderCaptchaEnabled and emailVerificationEnabled to true.
    if (mask == -16) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegistrationConfig(
        registrationEnabled = registrationEnabled!!,
        inviteRegistrationEnabled = inviteRegistrationEnabled!!,
        sliderCaptchaEnabled = sliderCaptchaEnabled!!,
        emailVerificationEnabled = emailVerificationEnabled!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RegistrationConfig> = this.constructorRef ?:
          RegistrationConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor so later partial objects skip the reflective lookup.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          registrationEnabled,
          inviteRegistrationEnabled,
          sliderCaptchaEnabled,
          emailVerificationEnabled,
          mask,
          null
      )
    }
  }

  /**
   * The four flags are non-null booleans, so each is always written; only a null value_ is
   * rejected.
   */
  override fun toJson(writer: JsonWriter, `value_`: RegistrationConfig?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registrationEnabled")
    booleanAdapter.toJson(writer, `value_`.registrationEnabled)
    writer.name("inviteRegistrationEnabled")
    booleanAdapter.toJson(writer, `value_`.inviteRegistrationEnabled)
    writer.name("sliderCaptchaEnabled")
    booleanAdapter.toJson(writer, `value_`.sliderCaptchaEnabled)
    writer.name("emailVerificationEnabled")
    booleanAdapter.toJson(writer, `value_`.emailVerificationEnabled)
    writer.endObject()
  }
}
