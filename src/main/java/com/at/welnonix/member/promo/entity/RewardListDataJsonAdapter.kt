/*
 * Converts RewardListData to and from JSON with Moshi, delegating page and records to nested
 * adapters obtained from the Moshi instance. fromJson accepts fields in any order and skips
 * unknown names. Whether records appeared decides between the primary constructor and a cached
 * default-argument constructor. toJson always writes both fields.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class RewardListDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardListData>() {
    /**
     * Reflective constructor, looked up lazily and cached; Volatile makes a stored value visible
     * to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RewardListData>? = null
    /**
     * Option order maps to the selectName cases: 0 is page, 1 is records.
     */
    private val options = JsonReader.Options.of("page", "records")
    private val rewardPageDataAdapter = moshi.adapter<RewardPageData>(RewardPageData::class.java, emptySet(), "page")
    private val listOfRewardRecordDataAdapter = moshi.adapter<List<RewardRecordData>>(
        Types.newParameterizedType(
            List::class.java,
            RewardRecordData::class.java
        ), emptySet(), "records"
    )

    override fun toString(): String = ApiServiceExt.checkedString(36, "GeneratedJsonAdapter(RewardListData)")

    override fun fromJson(reader: JsonReader): RewardListData {
        var page: RewardPageData? = null
        var records: List<RewardRecordData>? = null
        // -1 while "records" is absent, so the default-argument constructor fills it in
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> page = rewardPageDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                1 -> {
                    records = listOfRewardRecordDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "records",
                        "records",
                        reader
                    )
                    // -3 clears bit 1, the default flag for the second parameter, so the
                    // constructor treats records as supplied.
                    mask = -3
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When records was read, page is the only value still unchecked, so the plain constructor
        // is used without reflection.
        if (mask == -3) {
            return RewardListData(
                page ?: throw Util.missingProperty("page", "page", reader),
                records!!
            )
        }
        val localConstructor: Constructor<RewardListData> = this.constructorRef
            ?: RewardListData::class.java.getDeclaredConstructor(
                RewardPageData::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Here records is null and mask -1 keeps its default flag set, so the constructor
        // substitutes emptyList(); the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            page ?: throw Util.missingProperty("page", "page", reader),
            records,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardListData?) {
        if (value_ == null) {
            // Null values are refused; nullable writes need the adapter wrapped with nullSafe().
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("page")
        rewardPageDataAdapter.toJson(writer, value_.page)
        writer.name("records")
        listOfRewardRecordDataAdapter.toJson(writer, value_.records)
        writer.endObject()
    }
}
