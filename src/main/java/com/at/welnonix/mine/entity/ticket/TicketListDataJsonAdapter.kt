/*
 * Converts TicketListData to and from JSON with Moshi. The tickets array goes to a list adapter
 * built for TicketItem and the page object to the TicketPageInfo adapter. Both properties are
 * required, so reading needs no default-argument mask and always uses the plain constructor.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.ApiServiceExt
import unnamed.Preconditions

class TicketListDataJsonAdapter(moshi: Moshi) : JsonAdapter<TicketListData>() {
    /**
     * selectName returns the index of the matched key here, and that index picks the branch in
     * fromJson, so the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tickets", "page")

    private val listOfTicketItemAdapter: JsonAdapter<List<TicketItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, TicketItem::class.java), emptySet(), "tickets")

    private val ticketPageInfoAdapter: JsonAdapter<TicketPageInfo> = moshi.adapter(TicketPageInfo::class.java, emptySet(), "page")

    override fun fromJson(reader: JsonReader): TicketListData {
        reader.beginObject()
        var tickets: List<TicketItem>? = null
        var page: TicketPageInfo? = null
        // Unknown keys are skipped. An explicit null for either key throws unexpectedNull, and a
        // repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tickets = listOfTicketItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets", "tickets", reader)
                }

                1 -> {
                    page = ticketPageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }
            }
        }
        reader.endObject()
        // Both properties are checked only after endObject. Arguments are evaluated in order, so
        // an object lacking both keys reports tickets as missing, not page.
        return TicketListData(
            tickets = tickets ?: throw Util.missingProperty("tickets", "tickets", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TicketListData?) {
        if (value == null) {
            Preconditions.failNull("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("tickets")
        listOfTicketItemAdapter.toJson(writer, value.tickets)
        writer.name("page")
        ticketPageInfoAdapter.toJson(writer, value.page)
        writer.endObject()
    }

    /**
     * 36 equals the length of the label string that follows it.
     */
    override fun toString(): String {
        return ApiServiceExt.withCapacity(36, "GeneratedJsonAdapter(TicketListData)")
    }
}
