/*
 * Maps CreateTicketUploadBatchData to and from a JSON object holding a string id, a list of upload
 * targets and a long expiry. Reading gathers the three values in any key order and builds the
 * object after endObject. An absent key raises missingProperty and an explicit null raises
 * unexpectedNull. Writing emits the keys in declaration order and hands nested values to adapters
 * fetched from Moshi when this adapter is built.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CreateTicketUploadBatchDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketUploadBatchData>() {
  /**
   * Indexes 0, 1 and 2 from selectName correspond to this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uploadBatchId",
      "uploads", "expiresAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uploadBatchId")

  /**
   * newParameterizedType supplies the full List<TicketUploadTarget> type, which a class literal
   * cannot express, so each element goes through Moshi's adapter for TicketUploadTarget.
   */
  private val listOfTicketUploadTargetAdapter: JsonAdapter<List<TicketUploadTarget>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TicketUploadTarget::class.java), emptySet(),
      "uploads")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiresAt")

  /**
   * 49 is 21 prefix characters, 27 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateTicketUploadBatchData").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateTicketUploadBatchData {
    var uploadBatchId: String? = null
    var uploads: List<TicketUploadTarget>? = null
    var expiresAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uploadBatchId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("uploadBatchId", "uploadBatchId", reader)
        1 -> uploads = listOfTicketUploadTargetAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("uploads", "uploads", reader)
        2 -> expiresAt = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateTicketUploadBatchData(
        uploadBatchId = uploadBatchId ?: throw Util.missingProperty("uploadBatchId", "uploadBatchId",
            reader),
        uploads = uploads ?: throw Util.missingProperty("uploads", "uploads", reader),
        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateTicketUploadBatchData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uploadBatchId")
    stringAdapter.toJson(writer, value_.uploadBatchId)
    writer.name("uploads")
    listOfTicketUploadTargetAdapter.toJson(writer, value_.uploads)
    writer.name("expiresAt")
    longAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }
}
