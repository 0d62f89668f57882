/*
 * Reads and writes ChangePasswordRequest, whose two string fields are both required. fromJson
 * skips unknown keys and throws straight away on a JSON null. Once the object closes, it throws on
 * any key that never appeared, and only then calls the constructor. toJson writes currentPassword
 * then newPassword, and a null request throws NullPointerException.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ChangePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePasswordRequest>() {

  /**
   * selectName gives 0 for currentPassword and 1 for newPassword, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentPassword", "newPassword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentPassword")

  override fun fromJson(reader: JsonReader): ChangePasswordRequest {
    var currentPassword: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> currentPassword = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentPassword", "currentPassword", reader)
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("newPassword", "newPassword", reader)
      }
    }
    reader.endObject()
    // currentPassword is checked first, so if both are missing only it is named.
    return ChangePasswordRequest(
        currentPassword = currentPassword ?: throw
            Util.missingProperty("currentPassword", "currentPassword", reader),
        newPassword = newPassword ?: throw
            Util.missingProperty("newPassword", "newPassword", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPassword")
    stringAdapter.toJson(writer, value_.currentPassword)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 prefix characters, 21 for the class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChangePasswordRequest").append(')')
  }
}
