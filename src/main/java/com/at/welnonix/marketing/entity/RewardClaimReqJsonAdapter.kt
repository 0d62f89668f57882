/*
 * Reads and writes RewardClaimReq as a JSON object with three required, non-null string fields
 * through one shared String adapter. fromJson collects values into locals in any key order and
 * checks for absent keys only after the closing brace. toJson writes the keys in a fixed order.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

class RewardClaimReqJsonAdapter(moshi: Moshi) : JsonAdapter<RewardClaimReq>() {

    /**
     * The indices 0 to 2 that selectName returns follow the order of this list.
     */
    private val options = JsonReader.Options.of("groupId", "adId", "clientClaimId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupId")

    override fun fromJson(reader: JsonReader): RewardClaimReq {
        reader.beginObject()

        var groupId: String? = null
        var adId: String? = null
        var clientClaimId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null here throws immediately, and a repeated key overwrites the earlier
                // value.
                0 -> groupId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groupId", "groupId", reader)

                1 -> adId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("adId", "adId", reader)

                2 -> clientClaimId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clientClaimId", "clientClaimId", reader)
            }
        }
        reader.endObject()
        // Missing keys are reported in declaration order, so a body that lacks both adId and
        // clientClaimId fails on adId.
        return RewardClaimReq(
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
            adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
            clientClaimId = clientClaimId
                ?: throw Util.missingProperty("clientClaimId", "clientClaimId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardClaimReq?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        // Output order is groupId, adId, clientClaimId, whatever order the input used.
        writer.beginObject()
        writer.name("groupId")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("clientClaimId")
        stringAdapter.toJson(writer, value_.clientClaimId)
        writer.endObject()
    }

    /**
     * Capacity 36 equals the length of GeneratedJsonAdapter(RewardClaimReq).
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("RewardClaimReq").append(')').toString()
}
