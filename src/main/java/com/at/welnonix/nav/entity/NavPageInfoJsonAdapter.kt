/*
 * Converts NavPageInfo to and from a JSON object with the integer keys total, page and pageSize.
 * fromJson accepts the keys in any order and skips unknown ones. It checks the required keys only
 * after the whole object has been consumed, so a missing key or an explicit null fails instead of
 * falling back to a default. toJson writes the same three keys back in a fixed order, and one Int
 * adapter is shared by all three.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.ApiServiceExt
import unnamed.Preconditions

class NavPageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavPageInfo>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * any reordering must also be made in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "page", "pageSize")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    override fun fromJson(reader: JsonReader): NavPageInfo {
        reader.beginObject()
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, and both its name and its value are
            // skipped. A repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                1 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                2 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
            }
        }
        reader.endObject()
        // The required checks run after endObject, so input such as {"page":1,"pageSize":20} is
        // read to its closing brace and only then fails on total.
        return NavPageInfo(
            total = total ?: throw Util.missingProperty("total", "total", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavPageInfo?) {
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

    override fun toString(): String {
        return ApiServiceExt.stringOf(33, "GeneratedJsonAdapter(NavPageInfo)")
    }
}
