/*
 * Converts ReplyTicketData to and from a JSON object with the keys "ticket" and "message", handing
 * each value to the Moshi adapter for its type. Reading collects both fields in any order, skips
 * other keys and fails if either is missing or null. Writing always emits both keys in a fixed
 * order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyTicketDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReplyTicketData>() {
    /**
     * selectName returns an index into this list, so this order must match the when branches in
     * fromJson: 0 is ticket and 1 is message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "message")

    private val ticketItemAdapter: JsonAdapter<TicketItem> = moshi.adapter(TicketItem::class.java, emptySet(), "ticket")

    private val ticketMessageItemAdapter: JsonAdapter<TicketMessageItem> =
        moshi.adapter(TicketMessageItem::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(ReplyTicketData)"

    override fun fromJson(reader: JsonReader): ReplyTicketData {
        var ticket: TicketItem? = null
        var message: TicketMessageItem? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here, while an absent key is only caught
                    // after the loop; if a key repeats, the last value wins.
                    ticket =
                        ticketItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ticket",
                            "ticket",
                            reader,
                        )
                }

                1 -> {
                    message =
                        ticketMessageItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so an object lacking "message" fails only once it has
        // been fully read.
        return ReplyTicketData(
            ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ReplyTicketData?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        ticketItemAdapter.toJson(writer, value_.ticket)
        writer.name("message")
        ticketMessageItemAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
