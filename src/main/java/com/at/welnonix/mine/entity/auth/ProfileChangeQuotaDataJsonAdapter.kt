/*
 * Converts ProfileChangeQuotaData to and from a JSON object with the integer keys remaining and
 * limit, both handled by intAdapter. fromJson collects the values while scanning keys and builds
 * the object after endObject. toJson writes remaining, then limit.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

internal class ProfileChangeQuotaDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<ProfileChangeQuotaData>() {
    /**
     * selectName returns 0 for remaining, 1 for limit and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remaining", "limit")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "remaining")

    /**
     * 44 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ProfileChangeQuotaData").append(')') }

    override fun fromJson(reader: JsonReader): ProfileChangeQuotaData {
        var remaining: Int? = null
        var limit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails immediately; duplicate keys leave the last value.
                0 -> remaining = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remaining",
                  "remaining", reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
                  reader)
            }
        }
        reader.endObject()
        // Both values are required; an absent key fails with missingProperty naming it.
        return ProfileChangeQuotaData(
            remaining = remaining ?: throw Util.missingProperty("remaining", "remaining", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfileChangeQuotaData?) {
        // For null, calls Preconditions.throwNullPointer and returns without writing anything.
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("remaining")
        intAdapter.toJson(writer, value_.remaining)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }
}
