/*
 * Converts CategoryDto to and from JSON with Moshi. No field has a default, so fromJson needs no
 * mask or reflective constructor. It collects id, name and weight into nullable locals, skips
 * unknown keys and calls the constructor directly. It throws when any of the three is null in JSON
 * or missing. toJson writes the three fields in a fixed order.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryDto>() {
    /**
     * Branch numbers in fromJson are positions in this list.
     */
    private val options = JsonReader.Options.of(
        "id",
        "name",
        "weight",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Requested as primitive int and used only for weight.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "weight",
    )

    /**
     * A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CategoryDto {
        var id: String? = null
        var name: String? = null
        var weight: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )

                2 -> weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "weight",
                    "weight",
                    reader,
                )

                -1 -> {
                    // Consumes the unknown key and its whole value, nested or not, before moving
                    // on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","name":"b"} reaches here with weight null and throws missingProperty
        // for weight.
        return CategoryDto(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            name = name ?: throw Util.missingProperty(
                "name",
                "name",
                reader,
            ),
            weight = weight ?: throw Util.missingProperty(
                "weight",
                "weight",
                reader,
            ),
        )
    }

    /**
     * A null object throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CategoryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("weight")
        intAdapter.toJson(writer, value_.weight)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CategoryDto)"
    }
}
