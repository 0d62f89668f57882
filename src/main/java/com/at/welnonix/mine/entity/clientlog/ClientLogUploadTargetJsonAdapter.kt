/*
 * Reads and writes ClientLogUploadTarget, handing the nested upload to the ClientLogUpload adapter
 * and the headers object to a Map<String, String> adapter from the same Moshi instance. fromJson
 * requires upload and uploadUrl, and uses the class defaults for headers and expiresAt when their
 * keys are absent. toJson always writes all four keys, so default values come back out as explicit
 * values.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class ClientLogUploadTargetJsonAdapter(moshi: Moshi) :
    JsonAdapter<ClientLogUploadTarget>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("upload", "uploadUrl", "headers", "expiresAt")

    private val clientLogUploadAdapter: JsonAdapter<ClientLogUpload> =
        moshi.adapter(ClientLogUpload::class.java, emptySet(), "upload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uploadUrl")

    /**
     * Types.newParameterizedType keeps the String type arguments, so Moshi returns a map adapter
     * that decodes each key and value as a String.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            ), emptySet(), "headers"
        )

    /**
     * The primitive long adapter does not accept JSON null, so an explicit null expiresAt throws
     * instead of falling back to 0.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresAt")

    override fun fromJson(reader: JsonReader): ClientLogUploadTarget {
        var upload: ClientLogUpload? = null
        var uploadUrl: String? = null
        var headers: Map<String, String>? = null
        // Each local is kept nullable so an absent key, which stays null, can be told apart from a
        // parsed value before defaulting.
        var expiresAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> upload = clientLogUploadAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("upload", "upload", reader)

                1 -> uploadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uploadUrl",
                    "uploadUrl",
                    reader
                )

                // An explicit "headers": null throws, while leaving the key out yields an empty
                // map.
                2 -> headers =
                    mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "headers",
                        "headers",
                        reader
                    )

                3 -> expiresAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "expiresAt",
                    "expiresAt",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"upload":{"id":"a","status":"s"},"uploadUrl":"u"} builds a target with no
        // headers and expiresAt 0. Dropping uploadUrl raises missingProperty instead.
        reader.endObject()
        // Absent optional fields fall back to the class defaults.
        return ClientLogUploadTarget(
            upload = upload ?: throw Util.missingProperty(
                "upload",
                "upload",
                reader
            ),
            uploadUrl = uploadUrl ?: throw Util.missingProperty(
                "uploadUrl",
                "uploadUrl",
                reader
            ),
            headers = headers ?: emptyMap(),
            expiresAt = expiresAt ?: 0L
        )
    }

    /**
     * A null target throws. Wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ClientLogUploadTarget?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload")
        clientLogUploadAdapter.toJson(writer, value_.upload)
        writer.name("uploadUrl")
        stringAdapter.toJson(writer, value_.uploadUrl)
        writer.name("headers")
        mapOfStringStringAdapter.toJson(writer, value_.headers)
        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClientLogUploadTarget)"
}
