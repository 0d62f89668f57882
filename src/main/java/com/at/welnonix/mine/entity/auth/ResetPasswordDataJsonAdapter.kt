/*
 * Reads and writes ResetPasswordData as a JSON object with a single "success" boolean through
 * Moshi. fromJson skips unknown keys, turns a JSON null for success into unexpectedNull, and
 * throws missingProperty when the key never appears; toJson rejects a null value and writes the
 * one field.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ResetPasswordDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordData)"

  override fun fromJson(reader: JsonReader): ResetPasswordData {
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?:
            throw unexpectedNull("success", "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "success" appears more than once, the loop keeps the last value; only its complete
    // absence fails here.
    return ResetPasswordData(
        success = success ?: throw missingProperty("success", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
