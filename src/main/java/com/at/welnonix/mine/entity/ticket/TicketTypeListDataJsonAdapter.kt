package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

import unnamed.ApiServiceExt
import unnamed.JsonDataExceptions
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.KeepaliveGuide
import unnamed.Options
import unnamed.Preconditions

/**
 * ticketTypes is optional. When the key is absent, the data class default applies through the
 * synthetic constructor.
 */
class TicketTypeListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketTypeListData>() {
    /**
     * Cached after the first reflective lookup, and volatile so that other threads see it.
     */
    @Volatile
    private var constructorRef: Constructor<TicketTypeListData>? = null
    private val options: Options =
        Options.of(
            "ticketTypes",
        )
    private val listOfTicketTypeItemAdapter: JsonAdapter<List<TicketTypeItem>> =
        moshi.adapter<List<TicketTypeItem>>(
            KeepaliveGuide.newParameterizedType(List::class.java, TicketTypeItem::class.java),
            emptySet(),
            "ticketTypes",
        )

    override fun fromJson(reader: JsonReader): TicketTypeListData {
        reader.d()

        var ticketTypes: List<TicketTypeItem>? = null
        // -2 once the defaulted ticketTypes property was read
        var mask = -1

        while (reader.u()) {
            when (reader.W(options)) {
                -1 -> {
                    // Names outside options land here and are not stored.
                    reader.Y()
                    reader.Z()
                }

                // ticketTypes (List<TicketTypeItem>) at path $.ticketTypes
                0 -> {
                    ticketTypes = listOfTicketTypeItemAdapter.fromJson(reader)
                    // A JSON null is rejected rather than replaced with the default; only an
                    // absent key gets the default.
                    if (ticketTypes == null) {
                        throw JsonDataExceptions.unexpectedNull(
                            "ticketTypes",
                            "ticketTypes",
                            reader,
                        )
                    }
                    mask = -2
                }
            }
        }

        reader.g()

        // With bit 0 cleared, the list was read and checked, so the primary constructor takes it
        // directly.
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
                    JsonDataExceptions.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

        // mask is still -1 here, so bit 0 tells the constructor to use the default for the null
        // ticketTypes. The final null fills the marker.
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
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.d()
        writer.A("ticketTypes")
        listOfTicketTypeItemAdapter.toJson(writer, value.ticketTypes)
        writer.p()
    }

    /**
     * 40 is the label length: 21, plus 18 for TicketTypeListData, plus 1.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(40, "GeneratedJsonAdapter(TicketTypeListData)")
}
