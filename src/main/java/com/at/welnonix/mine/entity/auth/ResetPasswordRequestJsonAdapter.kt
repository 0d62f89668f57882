/*
 * Reads and writes ResetPasswordRequest as a JSON object through Moshi, with all three fields
 * required strings. fromJson stores each recognised key, skips unknown ones, rejects a JSON null
 * at once and rejects an absent key only after the object ends; toJson writes identifier, code and
 * newPassword in that order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ResetPasswordRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordRequest>() {
  /**
   * Index 0 is identifier, 1 code and 2 newPassword, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "code",
      "newPassword")

  /**
   * One string adapter serves all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "identifier")

  override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordRequest)"

  override fun fromJson(reader: JsonReader): ResetPasswordRequest {
    var identifier: String? = null
    var code: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> identifier = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("identifier", "identifier", reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
        2 -> newPassword = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("newPassword", "newPassword", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in parameter order, so with both code and newPassword absent the
    // error names code.
    return ResetPasswordRequest(
        identifier = identifier ?: throw missingProperty("identifier", "identifier", reader),
        code = code ?: throw missingProperty("code", "code", reader),
        newPassword = newPassword ?: throw missingProperty("newPassword", "newPassword", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordRequest?) {
    // A null value throws; wrap the adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, value.identifier)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value.newPassword)
    writer.endObject()
  }
}
