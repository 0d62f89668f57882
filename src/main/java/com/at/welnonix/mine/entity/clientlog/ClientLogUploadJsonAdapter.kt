/*
 * Reads and writes ClientLogUpload as a flat JSON object of ten keys. fromJson collects each
 * recognised key into a nullable local and builds the object only after the closing brace is
 * consumed, so it can tell an absent key from a present one. id and status must be present and
 * non-null, while the other eight may be null or absent. toJson writes all ten names in a fixed
 * order.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ClientLogUploadJsonAdapter(moshi: Moshi) : JsonAdapter<ClientLogUpload>() {
    /**
     * The position in this list is the index selectName returns, so branches 0 to 9 in fromJson
     * must follow the same order. Inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "status",
        "grantExpiresAt",
        "fileName",
        "contentType",
        "sizeBytes",
        "sha256",
        "uploadExpiresAt",
        "claimedAt",
        "readyAt"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType asks for boxed java.lang.Long, whose adapter can return null, unlike the
     * primitive long adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "grantExpiresAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "fileName")

    override fun fromJson(reader: JsonReader): ClientLogUpload {
        var id: String? = null
        var status: String? = null
        var grantExpiresAt: Long? = null
        var fileName: String? = null
        var contentType: String? = null
        var sizeBytes: Long? = null
        var sha256: String? = null
        var uploadExpiresAt: Long? = null
        var claimedAt: Long? = null
        var readyAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id or status fails here as unexpectedNull. That is a
                // different error from the missingProperty raised when the key never appears.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "status",
                    "status",
                    reader
                )

                // Optional fields take null as-is, so "sizeBytes": null and a missing sizeBytes
                // both end as null. If a key repeats, its last value wins.
                2 -> grantExpiresAt = nullableLongAdapter.fromJson(reader)
                3 -> fileName = nullableStringAdapter.fromJson(reader)
                4 -> contentType = nullableStringAdapter.fromJson(reader)
                5 -> sizeBytes = nullableLongAdapter.fromJson(reader)
                6 -> sha256 = nullableStringAdapter.fromJson(reader)
                7 -> uploadExpiresAt = nullableLongAdapter.fromJson(reader)
                8 -> claimedAt = nullableLongAdapter.fromJson(reader)
                9 -> readyAt = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","status":"ready","extra":1} gives id a and status ready, skips extra,
        // and leaves all optional fields null.
        return ClientLogUpload(
            id = id ?: throw missingProperty("id", "id", reader),
            status = status ?: throw missingProperty("status", "status", reader),
            grantExpiresAt = grantExpiresAt,
            fileName = fileName,
            contentType = contentType,
            sizeBytes = sizeBytes,
            sha256 = sha256,
            uploadExpiresAt = uploadExpiresAt,
            claimedAt = claimedAt,
            readyAt = readyAt
        )
    }

    /**
     * The name of a null optional field is still written. Whether the output shows null or drops
     * the pair depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ClientLogUpload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("grantExpiresAt")
        nullableLongAdapter.toJson(writer, value_.grantExpiresAt)
        writer.name("fileName")
        nullableStringAdapter.toJson(writer, value_.fileName)
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.name("sizeBytes")
        nullableLongAdapter.toJson(writer, value_.sizeBytes)
        writer.name("sha256")
        nullableStringAdapter.toJson(writer, value_.sha256)
        writer.name("uploadExpiresAt")
        nullableLongAdapter.toJson(writer, value_.uploadExpiresAt)
        writer.name("claimedAt")
        nullableLongAdapter.toJson(writer, value_.claimedAt)
        writer.name("readyAt")
        nullableLongAdapter.toJson(writer, value_.readyAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClientLogUpload)"
}
