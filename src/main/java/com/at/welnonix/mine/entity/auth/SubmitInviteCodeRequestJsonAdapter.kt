/*
 * Reads and writes SubmitInviteCodeRequest as a JSON object with a single inviteCode key. fromJson
 * scans every key and keeps the last inviteCode value. It skips any other key and fails if the
 * code is null or never appears. toJson writes that one key inside an object.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class SubmitInviteCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitInviteCodeRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("inviteCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "inviteCode"
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SubmitInviteCodeRequest {
        var inviteCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inviteCode = stringAdapter.fromJson(reader)
                    if (inviteCode == null) {
                        throw Util.unexpectedNull("inviteCode", "inviteCode", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are discarded with their values, so extra fields in the input
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key and an explicit null raise different errors: missingProperty here, and
        // unexpectedNull inside the loop.
        if (inviteCode == null) {
            throw Util.missingProperty("inviteCode", "inviteCode", reader)
        }

        return SubmitInviteCodeRequest(
            inviteCode = inviteCode,
        )
    }

    override fun toJson(writer: JsonWriter, value: SubmitInviteCodeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("inviteCode")
        stringAdapter.toJson(writer, value.inviteCode)

        writer.endObject()
    }

    /**
     * 45 is the label's length: 22 characters of wrapper plus 23 for the class name.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(SubmitInviteCodeRequest)")
    }
}
