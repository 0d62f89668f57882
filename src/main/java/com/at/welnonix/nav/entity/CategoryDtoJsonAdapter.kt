package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

/**
 * No field has a default, so there is no mask and no reflective constructor. Construction is
 * always direct.
 */
class CategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryDto>() {
    /**
     * Branch numbers in fromJson follow this order: 0 id, 1 name, 2 weight.
     */
    private val options = cd1.a(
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
     * weight is the only Int field. A JSON null there fails instead of becoming 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "weight",
    )

    override fun fromJson(reader: ed1): CategoryDto {
        var id: String? = null
        var name: String? = null
        var weight: Int? = null
        reader.d()
        while (reader.u()) {
            when (reader.W(options)) {
                // A present-but-null value fails here; a missing key fails at construction below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw fx3.j(
                    "id",
                    "id",
                    reader,
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw fx3.j(
                    "name",
                    "name",
                    reader,
                )

                2 -> weight = intAdapter.fromJson(reader) ?: throw fx3.j(
                    "weight",
                    "weight",
                    reader,
                )

                -1 -> {
                    // Unknown keys take this branch and do not fail the parse.
                    reader.Y()
                    reader.Z()
                }
            }
        }
        reader.g()
        return CategoryDto(
            id = id ?: throw fx3.e(
                "id",
                "id",
                reader,
            ),
            name = name ?: throw fx3.e(
                "name",
                "name",
                reader,
            ),
            weight = weight ?: throw fx3.e(
                "weight",
                "weight",
                reader,
            ),
        )
    }

    override fun toJson(writer: ld1, value_: CategoryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.A("id")
        stringAdapter.toJson(writer, value_.id)
        writer.A("name")
        stringAdapter.toJson(writer, value_.name)
        writer.A("weight")
        intAdapter.toJson(writer, value_.weight)
        writer.p()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CategoryDto)"
    }
}
