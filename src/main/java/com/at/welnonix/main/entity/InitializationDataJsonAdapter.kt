/*
 * Turns a JSON object into an InitializationData and back with Moshi, using one child adapter per
 * field type. fromJson matches each key against options, decodes the value with the matching child
 * adapter, and clears that field's bit in an int mask. When every key was present, it calls the
 * constructor directly. Otherwise it passes the mask to the defaults constructor, which it looks
 * up by reflection once and caches in constructorRef. toJson writes all seven fields in a fixed
 * order.
 */
package com.at.welnonix.main.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.at.welnonix.export.marketing.entity.AdItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class InitializationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitializationData>() {
  /**
   * The position of each name here is the index that selectName returns and that the when in
   * fromJson switches on, so the order must match those branches and the mask bits; a key not in
   * the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("navigationEnabled", "splashAd",
      "channelWebsiteUrl", "telegramEnabled", "telegramContent", "loginCaptcha", "registration")

  /**
   * A single Boolean adapter serves both navigationEnabled and telegramEnabled; the name passed is
   * only the first field that uses it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "navigationEnabled")

  /**
   * The nullable adapters used for splashAd, loginCaptcha and registration let a JSON null through
   * without an error.
   */
  private val nullableAdItemAdapter: JsonAdapter<AdItem?> = moshi.adapter(AdItem::class.java,
      emptySet(), "splashAd")

  /**
   * A single String adapter serves both channelWebsiteUrl and telegramContent.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelWebsiteUrl")

  private val nullableLoginCaptchaConfigAdapter: JsonAdapter<LoginCaptchaConfig?> =
      moshi.adapter(LoginCaptchaConfig::class.java, emptySet(), "loginCaptcha")

  private val nullableRegistrationConfigAdapter: JsonAdapter<RegistrationConfig?> =
      moshi.adapter(RegistrationConfig::class.java, emptySet(), "registration")

  /**
   * The defaults constructor is looked up on first use and kept here; two threads racing may each
   * look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InitializationData>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InitializationData").append(')') }

  override fun fromJson(reader: JsonReader): InitializationData {
    // Booleans start as false rather than null because the reflective call passes them even when
    // unset, and a primitive boolean parameter cannot take null; the mask makes the constructor
    // ignore these placeholders.
    var navigationEnabled: Boolean? = false
    var splashAd: AdItem? = null
    var channelWebsiteUrl: String? = null
    var telegramEnabled: Boolean? = false
    var telegramContent: String? = null
    var loginCaptcha: LoginCaptchaConfig? = null
    var registration: RegistrationConfig? = null
    // Starts with all bits set; bit n (1, 2, 4 … 64) is cleared when the option with index n is
    // read, so a set bit marks a missing key.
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
          // A JSON null for a non-null field throws at once; a repeated key simply overwrites the
          // earlier value.
          navigationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "navigationEnabled", "navigationEnabled", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          // An explicit null is kept and still clears the bit, so the constructor default is not
          // applied.
          splashAd = nullableAdItemAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          channelWebsiteUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "channelWebsiteUrl", "channelWebsiteUrl", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          telegramEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "telegramEnabled", "telegramEnabled", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          telegramContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "telegramContent", "telegramContent", reader)
          mask = mask and 16.inv()
        }
        5 -> {
          loginCaptcha = nullableLoginCaptchaConfigAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          registration = nullableRegistrationConfigAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
      }
    }
    reader.endObject()
    // -128 is -1 with the low seven bits cleared, meaning all keys were seen. For example,
    // {"navigationEnabled":true,"channelWebsiteUrl":"x"} leaves mask -6, which takes the
    // reflective path.
    if (mask == -128) {
      // All parameters with defaults are set, invoke the constructor directly
      return InitializationData(
        navigationEnabled = navigationEnabled!!,
        splashAd = splashAd,
        channelWebsiteUrl = channelWebsiteUrl!!,
        telegramEnabled = telegramEnabled!!,
        telegramContent = telegramContent!!,
        loginCaptcha = loginCaptcha,
        registration = registration
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<InitializationData> = this.constructorRef ?:
          InitializationData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          AdItem::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          LoginCaptchaConfig::class.java, RegistrationConfig::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The arguments follow the parameter order given to getDeclaredConstructor, with mask last
      // but one and null for the marker parameter.
      return localConstructor.newInstance(
          navigationEnabled,
          splashAd,
          channelWebsiteUrl,
          telegramEnabled,
          telegramContent,
          loginCaptcha,
          registration,
          mask,
          null
      )
    }
  }

  /**
   * Null fields are written as JSON null, so whether their names appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, `value_`: InitializationData?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("navigationEnabled")
    booleanAdapter.toJson(writer, `value_`.navigationEnabled)
    writer.name("splashAd")
    nullableAdItemAdapter.toJson(writer, `value_`.splashAd)
    writer.name("channelWebsiteUrl")
    stringAdapter.toJson(writer, `value_`.channelWebsiteUrl)
    writer.name("telegramEnabled")
    booleanAdapter.toJson(writer, `value_`.telegramEnabled)
    writer.name("telegramContent")
    stringAdapter.toJson(writer, `value_`.telegramContent)
    writer.name("loginCaptcha")
    nullableLoginCaptchaConfigAdapter.toJson(writer, `value_`.loginCaptcha)
    writer.name("registration")
    nullableRegistrationConfigAdapter.toJson(writer, `value_`.registration)
    writer.endObject()
  }
}
