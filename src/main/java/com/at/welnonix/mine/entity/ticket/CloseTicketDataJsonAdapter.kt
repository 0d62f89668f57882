/*
 * Reads and writes CloseTicketData as a JSON object whose only known key, ticket, is handed to the
 * TicketItem adapter taken from Moshi. Extra keys are skipped. An explicit null for ticket fails
 * at once, and an absent ticket fails after the object closes.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CloseTicketDataJsonAdapter(moshi: Moshi) : JsonAdapter<CloseTicketData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticket")

  private val ticketItemAdapter: JsonAdapter<TicketItem> = moshi.adapter(TicketItem::class.java,
      emptySet(), "ticket")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CloseTicketData").append(')') }

  override fun fromJson(reader: JsonReader): CloseTicketData {
    var ticket: TicketItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 without consuming an unknown key,
      // which is why the -1 branch skips both the name and its value; a repeated ticket key
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> ticket = ticketItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket",
            "ticket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CloseTicketData(
        ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CloseTicketData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticket")
    ticketItemAdapter.toJson(writer, value_.ticket)
    writer.endObject()
  }
}
