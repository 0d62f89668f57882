/*
 * Parses and writes CaptchaData, whose six properties are all required and non-null. fromJson
 * collects values into nullable locals while walking the object and throws at once on an explicit
 * null. Once the object closes, it throws for any key that never appeared, and only then calls the
 * constructor directly. toJson writes the six names in a fixed order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CaptchaDataJsonAdapter(moshi: Moshi) : JsonAdapter<CaptchaData>() {

  /**
   * selectName returns positions in this list, which the when branches use as 0 to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("captchaId", "expiresIn", "masterImage",
      "tileImage", "tileX", "tileY")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "captchaId")

  /**
   * The String adapter above and this Int adapter each serve three properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "expiresIn")

  override fun fromJson(reader: JsonReader): CaptchaData {
    var captchaId: String? = null
    var expiresIn: Int? = null
    var masterImage: String? = null
    var tileImage: String? = null
    var tileX: Int? = null
    var tileY: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any property becomes a JsonDataException naming it, and a repeated key
        // keeps the last value. An empty tileImage string is accepted here; toCaptcha later maps
        // an empty decoded tile to null.
        0 -> captchaId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("captchaId", "captchaId", reader)
        1 -> expiresIn = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("expiresIn", "expiresIn", reader)
        2 -> masterImage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("masterImage", "masterImage", reader)
        3 -> tileImage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tileImage", "tileImage", reader)
        4 -> tileX = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tileX", "tileX",
            reader)
        5 -> tileY = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tileY", "tileY",
            reader)
      }
    }
    reader.endObject()
    // Missing keys are checked in the order the properties are listed, so only the first absent
    // one is named.
    return CaptchaData(
        captchaId = captchaId ?: throw Util.missingProperty("captchaId", "captchaId", reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader),
        masterImage = masterImage ?: throw Util.missingProperty("masterImage", "masterImage", reader),
        tileImage = tileImage ?: throw Util.missingProperty("tileImage", "tileImage", reader),
        tileX = tileX ?: throw Util.missingProperty("tileX", "tileX", reader),
        tileY = tileY ?: throw Util.missingProperty("tileY", "tileY", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CaptchaData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("captchaId")
    stringAdapter.toJson(writer, value_.captchaId)
    writer.name("expiresIn")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("masterImage")
    stringAdapter.toJson(writer, value_.masterImage)
    writer.name("tileImage")
    stringAdapter.toJson(writer, value_.tileImage)
    writer.name("tileX")
    intAdapter.toJson(writer, value_.tileX)
    writer.name("tileY")
    intAdapter.toJson(writer, value_.tileY)
    writer.endObject()
  }

  /**
   * 33 is the result's length: 21 for the prefix, 11 for CaptchaData and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CaptchaData").append(')')
  }
}
