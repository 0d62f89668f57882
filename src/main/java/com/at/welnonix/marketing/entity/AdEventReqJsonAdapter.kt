/*
 * Reads and writes AdEventReq for Moshi, where adId and eventType are required and eventId is
 * optional and nullable. fromJson records in mask0 whether eventId appeared. It then calls either
 * the primary constructor or the default-argument constructor, which is found by reflection and
 * cached in constructorRef.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class AdEventReqJsonAdapter(moshi: Moshi) : JsonAdapter<AdEventReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adId", "eventType", "eventId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "eventId")

  @Volatile
  private var constructorRef: Constructor<AdEventReq>? = null

  /**
   * The capacity of 32 is the exact length: 21 for the prefix, 10 for AdEventReq and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdEventReq").append(')') }

  override fun fromJson(reader: JsonReader): AdEventReq {
    var adId: String? = null
    var eventType: String? = null
    var eventId: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either required field throws here, while an absent one throws only after
        // endObject.
        0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
            reader)
        1 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
            "eventType", reader)
        2 -> {
          eventId = nullableStringAdapter.fromJson(reader)
          // EventId is parameter 2, so 0xfffffffb is -1 with bit 2 cleared. This happens even when
          // the value read is an explicit null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // 未知属性，已跳过。
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when eventId appeared. If it was absent, mask0 is still -1 and bit 2 stays set, so
    // the synthetic constructor applies the default instead of the null held here.
    if (mask0 == 0xfffffffb.toInt()) {
      // 所有带默认值的字段都已出现，直接调用主构造函数
      @Suppress("UNCHECKED_CAST")
      return AdEventReq(
        adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
        eventType = eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
        eventId = eventId
      )
    } else {
      // 有字段缺省时，通过带位掩码的合成构造函数补齐默认值
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AdEventReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Arguments are adId, eventType and eventId, then the mask, then null for the marker
      // parameter.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "adId", reader),
          eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
          eventId,
          mask0,
          null
          )
    }
  }

  /**
   * Always writes all three names, with eventId going through the nullable delegate.
   */
  override fun toJson(writer: JsonWriter, value_: AdEventReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("eventType")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("eventId")
    nullableStringAdapter.toJson(writer, value_.eventId)
    writer.endObject()
  }
}
