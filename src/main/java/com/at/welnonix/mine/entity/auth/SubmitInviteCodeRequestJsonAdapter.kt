package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.CipherSuites
import unnamed.JsonDataExceptions
import unnamed.JsonReader
import unnamed.JsonWriter

class SubmitInviteCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitInviteCodeRequest>() {
    private val options: CipherSuites =
        CipherSuites.of("inviteCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "inviteCode"
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SubmitInviteCodeRequest {
        var inviteCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order of names in options. -1 means an unknown name, whose
            // value is skipped so extra fields never make parsing fail.
            when (reader.selectName(options)) {
                0 -> {
                    inviteCode = stringAdapter.fromJson(reader)
                    if (inviteCode == null) {
                        throw JsonDataExceptions.unexpectedNull("inviteCode", "inviteCode", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key is reported here, after the whole object has been consumed. An explicit
        // null was already rejected inside the loop.
        if (inviteCode == null) {
            throw JsonDataExceptions.missingProperty("inviteCode", "inviteCode", reader)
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

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(SubmitInviteCodeRequest)")
    }
}
