/*
 * Serializes CreateTicketData as a JSON object with a ticket object and a messageId string. The
 * ticket goes to the TicketItem adapter and the ID to the String adapter, both from Moshi. Reading
 * accepts the keys in any order and ignores unknown ones. Writing emits ticket first, then
 * messageId.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateTicketDataJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTicketData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticket", "messageId")

  private val ticketItemAdapter: JsonAdapter<TicketItem> = moshi.adapter(TicketItem::class.java,
      emptySet(), "ticket")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "messageId")

  /**
   * 38 is the label length: 21 prefix characters, 16 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CreateTicketData").append(')') }

  override fun fromJson(reader: JsonReader): CreateTicketData {
    var ticket: TicketItem? = null
    var messageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ticket = ticketItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket",
            "ticket", reader)
        1 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId",
            "messageId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateTicketData(
        ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
        messageId = messageId ?: throw Util.missingProperty("messageId", "messageId", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null; callers that need nulls use the nullSafe()
   * wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: CreateTicketData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticket")
    ticketItemAdapter.toJson(writer, value_.ticket)
    writer.name("messageId")
    stringAdapter.toJson(writer, value_.messageId)
    writer.endObject()
  }
}
