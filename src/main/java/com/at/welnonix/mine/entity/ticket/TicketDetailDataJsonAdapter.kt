/*
 * Reads and writes TicketDetailData as one JSON object with Moshi, handing each field to a nested
 * adapter that is built once from the Moshi instance. fromJson matches each key by its index in
 * options, keeps the values in nullable locals, and builds the object only after the whole object
 * has been read, so a key that is absent or null raises an error. Unknown keys are skipped. toJson
 * writes the three names in a fixed order and rejects a null value.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi


class TicketDetailDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketDetailData>() {
    /**
     * The indexes 0, 1 and 2 must match the branches of the when in fromJson; reordering these
     * names would send values to the wrong adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "messages",
        "nextBeforeMessageId")

    private val ticketItemAdapter: JsonAdapter<TicketItem> = moshi.adapter<TicketItem>(TicketItem::class.java,
        emptySet(), "ticket")

    /**
     * Types.newParameterizedType keeps the element type, so each array entry is decoded as a
     * TicketMessageItem rather than an untyped map.
     */
    private val listOfTicketMessageItemAdapter: JsonAdapter<List<TicketMessageItem>> =
        moshi.adapter<List<TicketMessageItem>>(Types.newParameterizedType(List::class.java,
        TicketMessageItem::class.java), emptySet(), "messages")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "nextBeforeMessageId")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("TicketDetailData").append(')') }

    override fun fromJson(reader: JsonReader): TicketDetailData {
        var ticket: TicketItem? = null
        var messages: List<TicketMessageItem>? = null
        var nextBeforeMessageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options; for example, {"extra":1} goes to the
            // skip branch, which discards both the name and its value.
            when (reader.selectName(options)) {
                0 -> ticket = ticketItemAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ticket", "ticket", reader)
                1 -> messages = listOfTicketMessageItemAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("messages", "messages", reader)
                2 -> nextBeforeMessageId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nextBeforeMessageId",
                        "nextBeforeMessageId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run here, after endObject, so the key order does not matter
        // and a duplicate key keeps its last value.
        return TicketDetailData(
            ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
            messages = messages ?: throw
                    Util.missingProperty("messages", "messages", reader),
            nextBeforeMessageId = nextBeforeMessageId ?: throw
                    Util.missingProperty("nextBeforeMessageId",
                    "nextBeforeMessageId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketDetailData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ticket")
        ticketItemAdapter.toJson(writer, value_.ticket)
        writer.name("messages")
        listOfTicketMessageItemAdapter.toJson(writer, value_.messages)
        writer.name("nextBeforeMessageId")
        stringAdapter.toJson(writer, value_.nextBeforeMessageId)
        writer.endObject()
    }
}
