package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import unnamed.ApiServiceExt
import unnamed.JsonDataExceptions
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.Options
import unnamed.Preconditions

/**
 * Both properties are required and there are no defaults, so no mask or reflective constructor is
 * needed.
 */
class TicketTypeItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketTypeItem>() {
    /**
     * type is index 0 and typeName is index 1, matching the when branches.
     */
    private val options: Options =
        Options.of(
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
        reader.d()

        var type: String? = null
        var typeName: String? = null

        while (reader.u()) {
            when (reader.W(options)) {
                -1 -> {
                    // Names outside options land here and are not stored.
                    reader.Y()
                    reader.Z()
                }

                // type (String) at path $.type
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // A JSON null fails here; an absent key fails later, at the missing-property
                    // check.
                    if (type == null) {
                        throw JsonDataExceptions.unexpectedNull(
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
                        throw JsonDataExceptions.unexpectedNull(
                            "typeName",
                            "typeName",
                            reader,
                        )
                    }
                }
            }
        }

        reader.g()

        if (type == null) {
            throw JsonDataExceptions.missingProperty(
                "type",
                "type",
                reader,
            )
        }

        if (typeName == null) {
            throw JsonDataExceptions.missingProperty(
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
        if (value == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.d()
        writer.A("type")
        stringAdapter.toJson(writer, value.type)
        writer.A("typeName")
        stringAdapter.toJson(writer, value.typeName)
        writer.p()
    }

    /**
     * 36 is the label length: 21, plus 14 for TicketTypeItem, plus 1.
     */
    override fun toString(): String = ApiServiceExt.withCapacity(36, "GeneratedJsonAdapter(TicketTypeItem)")
}
