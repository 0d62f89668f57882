/*
 * Reads and writes RewardClaimData as a JSON object with five required, non-null fields. fromJson
 * matches keys against a fixed name table, stores each value in a local and builds the object only
 * after the closing brace. toJson writes the same keys in a fixed order. Between calls the adapter
 * keeps only the name table and two delegate adapters.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

class RewardClaimDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardClaimData>() {

    /**
     * Each name's position in this list is the index selectName returns, so the list must match
     * the when branches 0 to 4.
     */
    private val options = JsonReader.Options.of("claimId", "eventId", "dailyRewardLimit", "claimedToday", "status")
    /**
     * One String adapter serves claimId, eventId and status; the name argument only labels lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "claimId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "dailyRewardLimit")

    override fun fromJson(reader: JsonReader): RewardClaimData {
        reader.beginObject()

        var claimId: String? = null
        var eventId: String? = null
        var dailyRewardLimit: Int? = null
        var claimedToday: Int? = null
        var status: String? = null
        // Keys may arrive in any order, and a repeated key keeps its last value, so
        // {"status":"a","status":"b"} yields "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present with a JSON null value fails here at once, while an absent
                // key is caught only after the loop.
                0 -> claimId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("claimId", "claimId", reader)

                1 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "eventId", reader)

                2 -> dailyRewardLimit = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dailyRewardLimit", "dailyRewardLimit", reader)

                3 -> claimedToday = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("claimedToday", "claimedToday", reader)

                4 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // A field still null here never appeared in the input, so construction throws and names
        // the first absent field in this order.
        return RewardClaimData(
            claimId = claimId ?: throw Util.missingProperty("claimId", "claimId", reader),
            eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            dailyRewardLimit = dailyRewardLimit
                ?: throw Util.missingProperty("dailyRewardLimit", "dailyRewardLimit", reader),
            claimedToday = claimedToday
                ?: throw Util.missingProperty("claimedToday", "claimedToday", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardClaimData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        // Keys are written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("claimId")
        stringAdapter.toJson(writer, value_.claimId)
        writer.name("eventId")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("dailyRewardLimit")
        intAdapter.toJson(writer, value_.dailyRewardLimit)
        writer.name("claimedToday")
        intAdapter.toJson(writer, value_.claimedToday)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * Capacity 37 is exactly the length of GeneratedJsonAdapter(RewardClaimData), so the builder
     * never has to grow.
     */
    override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").append("RewardClaimData").append(')').toString()
}
