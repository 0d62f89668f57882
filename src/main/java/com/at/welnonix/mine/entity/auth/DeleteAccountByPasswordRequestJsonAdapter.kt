/*
 * Converts DeleteAccountByPasswordRequest to and from a one-key JSON object. fromJson skips every
 * key other than password and keeps the last value if password repeats. It fails with
 * unexpectedNull on a JSON null, or with missingProperty when the key never appears. toJson throws
 * NullPointerException on a null value instead of writing JSON null.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class DeleteAccountByPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteAccountByPasswordRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password")

    override fun fromJson(reader: JsonReader): DeleteAccountByPasswordRequest {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
            }
        }
        reader.endObject()
        // An empty password string passes here; only absence or null is rejected.
        return DeleteAccountByPasswordRequest(password = password ?: throw Util.missingProperty("password", "password", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountByPasswordRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("password"); stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteAccountByPasswordRequest)"
}
