/*
 * Reads and writes CategoryItem as a JSON object with id and name strings. One String adapter from
 * Moshi serves both fields. The data class has no defaults, so no mask or reflective constructor
 * is involved. Any missing or null field fails the read with an error naming that field.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.ApiServiceExt
import unnamed.Preconditions

class CategoryItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * Shared by id and name because both are plain non-null strings. The name id only appears in
     * errors from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): CategoryItem {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A JSON null for id is rejected at once rather than being left to the
                    // missing-key check.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                -1 -> {
                    // Unrecognised keys are skipped with their values. A repeated id or name keeps
                    // its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a"} reads id but leaves name null, so missingProperty for name is thrown
        // here.
        return CategoryItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * Always writes id then name. A null value_ is refused before anything reaches the writer.
     */
    override fun toJson(writer: JsonWriter, value_: CategoryItem?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * The count passed, 34, equals the literal's length.
     */
    override fun toString(): String = ApiServiceExt.sizedString(34, "GeneratedJsonAdapter(CategoryItem)")
}
