/*
 * Maps TicketTypeItem to and from a JSON object with two required string keys, type and typeName,
 * sharing one String adapter. fromJson skips unknown keys and fails on an explicit null as soon as
 * it is read. After the object closes, it fails on any key that never appeared, then builds the
 * item directly. toJson writes both keys in the order of options.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import unnamed.ApiServiceExt
import unnamed.Preconditions

class TicketTypeItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketTypeItem>() {
    /**
     * type is index 0 and typeName index 1, matching the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "typeName",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "type",
        )

    override fun fromJson(reader: JsonReader): TicketTypeItem {
        reader.beginObject()

        var type: String? = null
        var typeName: String? = null

        // For an object holding only type, the loop ends with typeName still null, so parsing
        // throws missingProperty for typeName after endObject.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }

                // type (String) at path $.type
                0 -> {
                    // A repeated key overwrites the earlier value.
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                    }
                }

                // typeName (String) at path $.typeName
                1 -> {
                    typeName = stringAdapter.fromJson(reader)
                    if (typeName == null) {
                        throw Util.unexpectedNull(
                            "typeName",
                            "typeName",
                            reader,
                        )
                    }
                }
            }
        }

        reader.endObject()

        if (type == null) {
            throw Util.missingProperty(
                "type",
                "type",
                reader,
            )
        }

        if (typeName == null) {
            throw Util.missingProperty(
                "typeName",
                "typeName",
                reader,
            )
        }

        return TicketTypeItem(
            type = type,
            typeName = typeName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TicketTypeItem?,
    ) {
        // Null input is refused; the return lets value be treated as non-null below.
        if (value == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("typeName")
        stringAdapter.toJson(writer, value.typeName)
        writer.endObject()
    }

    /**
     * 36 is the length of the label string.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(36, "GeneratedJsonAdapter(TicketTypeItem)")
}
