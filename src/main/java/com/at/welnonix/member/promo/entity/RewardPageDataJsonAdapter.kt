/*
 * Reads and writes RewardPageData as a JSON object through one Int adapter shared by all three
 * fields. fromJson collects values in any order, skips unknown keys, and fails on any field that
 * is null or absent. toJson writes every field in declaration order.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.ApiServiceExt
import unnamed.Preconditions

class RewardPageDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardPageData>() {
    private val options = JsonReader.Options.of("total", "page", "pageSize")
    /**
     * A single primitive Int adapter is reused for total, page and pageSize.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "total")

    override fun toString(): String = ApiServiceExt.checkedString(36, "GeneratedJsonAdapter(RewardPageData)")

    override fun fromJson(reader: JsonReader): RewardPageData {
        // Nullable holders tell a missing key apart from a zero value, so an object lacking
        // pageSize fails instead of yielding 0.
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                1 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                2 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing checks run in argument order, so when total and page are both absent the error
        // names total.
        return RewardPageData(
            total ?: throw Util.missingProperty("total", "total", reader),
            page ?: throw Util.missingProperty("page", "page", reader),
            pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardPageData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("pageSize")
        intAdapter.toJson(writer, value_.pageSize)
        writer.endObject()
    }
}
