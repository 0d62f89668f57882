/*
 * Maps CompleteInitialUploadData to a JSON object with one attachments array, using a Moshi
 * adapter built for the parameterized type List<TicketAttachment>. Unknown keys are skipped, and a
 * null or absent attachments key throws instead of producing an object.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CompleteInitialUploadDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompleteInitialUploadData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attachments")

  /**
   * The parameterized type keeps TicketAttachment as the element type, so each array entry is
   * decoded with that type's adapter.
   */
  private val listOfTicketAttachmentAdapter: JsonAdapter<List<TicketAttachment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TicketAttachment::class.java),
      emptySet(), "attachments")

  /**
   * 47 is the label length: 21 for the prefix, 25 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CompleteInitialUploadData").append(')') }

  override fun fromJson(reader: JsonReader): CompleteInitialUploadData {
    var attachments: List<TicketAttachment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attachments = listOfTicketAttachmentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("attachments", "attachments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // An empty array still counts as present, so {} throws below while {"attachments":[]} yields
    // an empty list.
    reader.endObject()
    return CompleteInitialUploadData(
        attachments = attachments ?: throw Util.missingProperty("attachments", "attachments",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompleteInitialUploadData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachments")
    listOfTicketAttachmentAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
