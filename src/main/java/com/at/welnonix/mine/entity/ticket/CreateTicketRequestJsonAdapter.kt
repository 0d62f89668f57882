/*
 * Converts between CreateTicketRequest and a JSON object with six string keys. fromJson collects
 * each recognised key into a nullable local and builds the request only after the object closes,
 * so keys may arrive in any order. toJson writes all six keys back in a fixed order. Both
 * directions share one String adapter obtained from Moshi at construction.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CreateTicketRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketRequest>() {
  /**
   * The order of these names sets the index selectName returns below, from title at 0 to
   * captchaAnswer at 5. Adding or reordering a name means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", 
      "type", "description", "requestId", "captchaId", "captchaAnswer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
   * class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateTicketRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateTicketRequest {
    var title: String? = null
    var type: String? = null
    var description: String? = null
    var requestId: String? = null
    var captchaId: String? = null
    var captchaAnswer: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null for a known key fails at once through unexpectedNull. A repeated key
      // simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> type = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
        2 -> description = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("description", "description", reader)
        3 -> requestId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        4 -> captchaId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("captchaId", "captchaId", reader)
        5 -> captchaAnswer = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("captchaAnswer", "captchaAnswer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed, because skipping only the name would leave the reader sitting
          // on the unknown value instead of the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen in the object is reported here through missingProperty. For example, a body
    // without captchaAnswer fails even when the other five keys are present.
    return CreateTicketRequest(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        captchaId = captchaId ?: throw Util.missingProperty("captchaId", "captchaId", reader),
        captchaAnswer = captchaAnswer ?: throw Util.missingProperty("captchaAnswer", "captchaAnswer",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateTicketRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("captchaId")
    stringAdapter.toJson(writer, value_.captchaId)
    writer.name("captchaAnswer")
    stringAdapter.toJson(writer, value_.captchaAnswer)
    writer.endObject()
  }
}
