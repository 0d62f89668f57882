/*
 * Converts TicketTypeListData, whose only property ticketTypes defaults to an empty list, to and
 * from JSON. fromJson reads the list if present, rejects an explicit null, and tracks in a one-bit
 * mask whether the key appeared. When it did, the constructor is called directly. When it did not,
 * Kotlin's synthetic default-argument constructor is looked up by reflection, cached in
 * constructorRef, and given the mask so the default applies. toJson always writes the ticketTypes
 * key.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

import unnamed.ApiServiceExt
import unnamed.Preconditions

class TicketTypeListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketTypeListData>() {
    /**
     * Cached synthetic constructor, used only for objects lacking ticketTypes; volatile so the
     * stored reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TicketTypeListData>? = null
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ticketTypes",
        )
    /**
     * The parameterized type keeps the element type TicketTypeItem known to Moshi.
     */
    private val listOfTicketTypeItemAdapter: JsonAdapter<List<TicketTypeItem>> =
        moshi.adapter<List<TicketTypeItem>>(
            Types.newParameterizedType(List::class.java, TicketTypeItem::class.java),
            emptySet(),
            "ticketTypes",
        )

    override fun fromJson(reader: JsonReader): TicketTypeListData {
        reader.beginObject()

        var ticketTypes: List<TicketTypeItem>? = null
        // -2 once the defaulted ticketTypes property was read
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // ticketTypes (List<TicketTypeItem>) at path $.ticketTypes
                0 -> {
                    ticketTypes = listOfTicketTypeItemAdapter.fromJson(reader)
                    // A JSON null here is an error, not a request for the default empty list.
                    if (ticketTypes == null) {
                        throw Util.unexpectedNull(
                            "ticketTypes",
                            "ticketTypes",
                            reader,
                        )
                    }
                    mask = -2
                }
            }
        }

        reader.endObject()

        // Mask -2 means the list was read non-null, so the cast holds and no reflection is needed.
        if (mask == -2) {
            return TicketTypeListData(
                ticketTypes = ticketTypes as List<TicketTypeItem>,
            )
        }

        // The synthetic default constructor supplies the default list
        val localConstructor: Constructor<TicketTypeListData> =
            this.constructorRef
                ?: TicketTypeListData::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

        // For an empty object the mask stays -1, so bit 0 is set and the constructor ignores the
        // null list argument and uses emptyList(); the final null fills the marker parameter.
        return localConstructor.newInstance(
            ticketTypes,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TicketTypeListData?,
    ) {
        if (value == null) {
            // Null values are refused rather than written; the return keeps value non-null below.
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()
        writer.name("ticketTypes")
        listOfTicketTypeItemAdapter.toJson(writer, value.ticketTypes)
        writer.endObject()
    }

    /**
     * 40 is the length of the label string.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(40, "GeneratedJsonAdapter(TicketTypeListData)")
}
