/*
 * Reads and writes ChangeEmailRequest, whose three string fields are all required. fromJson skips
 * unknown keys and throws a JsonDataException at once on a null value. After the object closes, it
 * throws for any key that never appeared, then calls the constructor. toJson writes oldCode,
 * newEmail and newCode in that order and rejects a null request.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ChangeEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeEmailRequest>() {

  /**
   * Positions in this list are the indices 0 to 2 used by the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("oldCode", "newEmail", "newCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oldCode")

  override fun fromJson(reader: JsonReader): ChangeEmailRequest {
    var oldCode: String? = null
    var newEmail: String? = null
    var newCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // If a key repeats, the last non-null value wins.
        0 -> oldCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("oldCode", "oldCode", reader)
        1 -> newEmail = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("newEmail", "newEmail", reader)
        2 -> newCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("newCode", "newCode", reader)
      }
    }
    reader.endObject()
    // The first missing property in declaration order is the one reported.
    return ChangeEmailRequest(
        oldCode = oldCode ?: throw Util.missingProperty("oldCode", "oldCode", reader),
        newEmail = newEmail ?: throw Util.missingProperty("newEmail", "newEmail", reader),
        newCode = newCode ?: throw Util.missingProperty("newCode", "newCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangeEmailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oldCode")
    stringAdapter.toJson(writer, value_.oldCode)
    writer.name("newEmail")
    stringAdapter.toJson(writer, value_.newEmail)
    writer.name("newCode")
    stringAdapter.toJson(writer, value_.newCode)
    writer.endObject()
  }

  /**
   * 40 is the exact length: 21 prefix characters, 18 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChangeEmailRequest").append(')')
  }
}
