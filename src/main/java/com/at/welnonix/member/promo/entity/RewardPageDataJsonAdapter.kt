package com.at.welnonix.member.promo.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.ApiServiceExt
import unnamed.CipherSuites
import unnamed.JsonDataExceptions
import unnamed.Preconditions
import unnamed.ed1
import unnamed.ld1

/**
 * One primitive Int adapter serves all three fields.
 */
class RewardPageDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardPageData>() {
    private val options = CipherSuites.of("total", "page", "pageSize")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "total")

    override fun toString(): String = ApiServiceExt.checkedString(36, "GeneratedJsonAdapter(RewardPageData)")

    override fun fromJson(reader: ed1): RewardPageData {
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        reader.d()
        while (reader.u()) {
            // A repeated key overwrites the earlier value, so the last one wins.
            when (reader.W(options)) {
                // An explicit null throws unexpectedNull, while a missing key throws
                // missingProperty below.
                0 -> total = intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("total", "total", reader)
                1 -> page = intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("page", "page", reader)
                2 -> pageSize = intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("pageSize", "pageSize", reader)
                -1 -> {
                    reader.Y()
                    reader.Z()
                }
            }
        }
        reader.g()
        // The checks run in field order, so the first missing field is the one reported.
        return RewardPageData(
            total ?: throw JsonDataExceptions.missingProperty("total", "total", reader),
            page ?: throw JsonDataExceptions.missingProperty("page", "page", reader),
            pageSize ?: throw JsonDataExceptions.missingProperty("pageSize", "pageSize", reader)
        )
    }

    override fun toJson(writer: ld1, value_: RewardPageData?) {
        // A null value is refused with the message below.
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.d()
        writer.A("total")
        intAdapter.toJson(writer, value_.total)
        writer.A("page")
        intAdapter.toJson(writer, value_.page)
        writer.A("pageSize")
        intAdapter.toJson(writer, value_.pageSize)
        writer.p()
    }
}
