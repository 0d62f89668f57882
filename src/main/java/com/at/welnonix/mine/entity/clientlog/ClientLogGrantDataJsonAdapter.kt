/*
 * Converts between ClientLogGrantData and a JSON object with one required "upload" key, passing
 * the nested object to whatever ClientLogUpload adapter the Moshi instance returns. Reading fails
 * if "upload" is null or absent and skips any other key. Writing always emits that single key.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ClientLogGrantDataJsonAdapter(moshi: Moshi) : JsonAdapter<ClientLogGrantData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("upload")

    private val clientLogUploadAdapter: JsonAdapter<ClientLogUpload> =
        moshi.adapter(ClientLogUpload::class.java, emptySet(), "upload")

    override fun fromJson(reader: JsonReader): ClientLogGrantData {
        var upload: ClientLogUpload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming an
            // unrecognised name, so the -1 branch must call skipName before skipValue. A repeated
            // "upload" key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> upload = clientLogUploadAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "upload",
                        "upload",
                        reader
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClientLogGrantData(
            upload = upload ?: throw missingProperty("upload", "upload", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null. Callers that need null must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ClientLogGrantData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload")
        clientLogUploadAdapter.toJson(writer, value_.upload)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClientLogGrantData)"
}
