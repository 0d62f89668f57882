/*
 * Converts DeleteAccountByCodeRequest to and from a JSON object with keys email and code, and uses
 * one shared String adapter for both. fromJson collects the keys in any order and skips unknown
 * ones. It builds the object only after the closing brace, so a missing key is reported once the
 * whole object has been read.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class DeleteAccountByCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteAccountByCodeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): DeleteAccountByCodeRequest {
        var email: String? = null; var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for either key throws unexpectedNull immediately; an absent key
                // throws missingProperty only in the return below, with email checked before code.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
            }
        }
        reader.endObject()
        return DeleteAccountByCodeRequest(email = email ?: throw Util.missingProperty("email", "email", reader), code = code ?: throw Util.missingProperty("code", "code", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountByCodeRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("email"); stringAdapter.toJson(writer, value_.email)
        writer.name("code"); stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteAccountByCodeRequest)"
}
