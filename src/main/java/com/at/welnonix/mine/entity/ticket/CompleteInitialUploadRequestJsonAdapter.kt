/*
 * Converts CompleteInitialUploadRequest to and from a JSON object with an attachmentIds string
 * array and a requestId string. Two Moshi adapters are resolved once in the constructor and reused
 * on every call. fromJson collects both values into nullable locals, with the keys in any order,
 * and requires both after endObject. toJson writes attachmentIds first, then requestId.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CompleteInitialUploadRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompleteInitialUploadRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attachmentIds", "requestId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "attachmentIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CompleteInitialUploadRequest").append(')') }

  override fun fromJson(reader: JsonReader): CompleteInitialUploadRequest {
    var attachmentIds: List<String>? = null
    var requestId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branches 0 and 1 follow the order of the names in options, so reordering that list without
      // changing these branches would swap the fields.
      when (reader.selectName(options)) {
        0 -> attachmentIds = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attachmentIds", "attachmentIds", reader)
        1 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
            "requestId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-field checks run only once the whole object is read, because the keys may come
    // in any order; {"requestId":"r1"} ends with attachmentIds still null and throws.
    reader.endObject()
    return CompleteInitialUploadRequest(
        attachmentIds = attachmentIds ?: throw Util.missingProperty("attachmentIds",
            "attachmentIds", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompleteInitialUploadRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachmentIds")
    listOfStringAdapter.toJson(writer, value_.attachmentIds)
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.endObject()
  }
}
