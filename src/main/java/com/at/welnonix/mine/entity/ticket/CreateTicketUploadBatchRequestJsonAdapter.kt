/*
 * Serializes CreateTicketUploadBatchRequest to and from a JSON object with purpose, files and
 * requestId. fromJson reads keys in any order into nullable locals, skips unknown keys and builds
 * the request only after the object closes. A missing key fails through missingProperty, while an
 * explicit null fails earlier through unexpectedNull. toJson writes the three keys in declaration
 * order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CreateTicketUploadBatchRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketUploadBatchRequest>() {
  /**
   * The position of each name is the index selectName yields: purpose 0, files 1, requestId 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("purpose", "files", "requestId")

  /**
   * Shared by purpose and requestId, which are both plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "purpose")

  /**
   * Each TicketUploadFile element in files is handled by whatever adapter Moshi resolves for that
   * type.
   */
  private val listOfTicketUploadFileAdapter: JsonAdapter<List<TicketUploadFile>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TicketUploadFile::class.java), emptySet(),
      "files")

  /**
   * 52 is 21 prefix characters, plus 30 for the class name, plus 1.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CreateTicketUploadBatchRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateTicketUploadBatchRequest {
    var purpose: String? = null
    var files: List<TicketUploadFile>? = null
    var requestId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> purpose = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("purpose", "purpose", reader)
        1 -> files = listOfTicketUploadFileAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("files", "files", reader)
        // If requestId appears twice, the last value wins.
        2 -> requestId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateTicketUploadBatchRequest(
        purpose = purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
        files = files ?: throw Util.missingProperty("files", "files", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateTicketUploadBatchRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("purpose")
    stringAdapter.toJson(writer, value_.purpose)
    writer.name("files")
    listOfTicketUploadFileAdapter.toJson(writer, value_.files)
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.endObject()
  }
}
