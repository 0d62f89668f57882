/*
 * Reads and writes VerificationCodeData as a JSON object with the keys sent and retryAfter, both
 * required. fromJson collects each key's value through primitive delegate adapters, skips anything
 * unrecognised, and builds the object only once both values are known. A JSON null for either key,
 * or a key that never appears, ends in a JsonDataException. toJson writes the two keys in the same
 * order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class VerificationCodeDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationCodeData>() {
    /**
     * Index 0 is sent and index 1 is retryAfter, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sent", "retryAfter")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "sent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "retryAfter")

    override fun fromJson(reader: JsonReader): VerificationCodeData {
        var sent: Boolean? = null
        var retryAfter: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name is still pending after selectName, so it must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sent", "sent", reader)
                }
                1 -> {
                    retryAfter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "retryAfter", "retryAfter", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"sent":true} reaches here with retryAfter still null and throws a
        // missing-property error for retryAfter.
        return VerificationCodeData(
            sent = sent ?: throw Util.missingProperty("sent", "sent", reader),
            retryAfter = retryAfter ?: throw Util.missingProperty("retryAfter", "retryAfter", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerificationCodeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sent")
        booleanAdapter.toJson(writer, value_.sent)
        writer.name("retryAfter")
        intAdapter.toJson(writer, value_.retryAfter)
        writer.endObject()
    }

    /**
     * 21 characters of prefix, 20 of class name and 1 closing parenthesis give 42.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VerificationCodeData").append(')')
    }
}
