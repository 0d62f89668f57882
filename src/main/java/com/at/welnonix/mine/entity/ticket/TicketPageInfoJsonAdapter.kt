/*
 * Reads and writes TicketPageInfo as a JSON object of three integers through one shared Int
 * adapter. fromJson loops over keys, maps each through options to a branch index, skips unknown
 * keys, and rejects an explicit null at once. After the object closes it rejects any of page,
 * pageSize or total that never appeared, then calls the constructor directly. No field has a
 * default, so there is no mask and no reflective constructor. toJson writes the same three keys in
 * the same order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import unnamed.ApiServiceExt
import unnamed.Preconditions

class TicketPageInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketPageInfo>() {
    /**
     * Index order here (page 0, pageSize 1, total 2) must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "page",
            "pageSize",
            "total",
        )
    /**
     * One adapter for the primitive int type serves all three fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "page",
        )

    override fun fromJson(reader: JsonReader): TicketPageInfo {
        reader.beginObject()

        var page: Int? = null
        var pageSize: Int? = null
        var total: Int? = null

        // An empty object leaves all three locals null, so parsing fails at the first
        // missing-property check, page.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unrecognized keys are skipped together with their whole value.
                    reader.skipValue()
                }

                // page (Int) at path $.page
                0 -> {
                    // A repeated key overwrites the earlier value.
                    page = intAdapter.fromJson(reader)
                    if (page == null) {
                        throw Util.unexpectedNull(
                            "page",
                            "page",
                            reader,
                        )
                    }
                }

                // pageSize (Int) at path $.pageSize
                1 -> {
                    pageSize = intAdapter.fromJson(reader)
                    if (pageSize == null) {
                        throw Util.unexpectedNull(
                            "pageSize",
                            "pageSize",
                            reader,
                        )
                    }
                }

                // total (Int) at path $.total
                2 -> {
                    total = intAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull(
                            "total",
                            "total",
                            reader,
                        )
                    }
                }
            }
        }

        reader.endObject()

        if (page == null) {
            throw Util.missingProperty(
                "page",
                "page",
                reader,
            )
        }

        if (pageSize == null) {
            throw Util.missingProperty(
                "pageSize",
                "pageSize",
                reader,
            )
        }

        if (total == null) {
            throw Util.missingProperty(
                "total",
                "total",
                reader,
            )
        }

        // All three locals are smart-cast to Int here, having passed the checks above.
        return TicketPageInfo(
            page = page,
            pageSize = pageSize,
            total = total,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TicketPageInfo?,
    ) {
        // Null values are refused rather than written; the return keeps value non-null for the
        // writes below.
        if (value == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("pageSize")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }

    /**
     * 36 is the length of the label string.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(36, "GeneratedJsonAdapter(TicketPageInfo)")
}
