/*
 * Converts EmailVerifyRequest to and from a JSON object with two required string members. Reading
 * walks the object's names and matches each against a fixed option list, then builds the value
 * only after the object closes. Writing emits both members in a fixed order. One string adapter
 * serves both members.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class EmailVerifyRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyRequest>() {
  /**
   * Index order matters: selectName returns 0 for email and 1 for code, and these match the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  public override fun fromJson(reader: JsonReader): EmailVerifyRequest {
    var email: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a name repeats, the later value overwrites the earlier one, so the last occurrence
        // wins. An explicit JSON null throws instead of being stored.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EmailVerifyRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EmailVerifyRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EmailVerifyRequest").append(')') }
}
