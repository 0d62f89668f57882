/*
 * Converts ClientLogCreateRequest to and from a JSON object of five required keys: four strings
 * and the Long sizeBytes. fromJson reads the keys in any order, matches each to a slot by its
 * index in the options list and skips unknown ones. After the object closes, every slot must be
 * filled, or a JsonDataException names the first missing key in constructor order. toJson emits
 * the keys in declaration order, and a null in the input is always rejected, never replaced by a
 * default.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ClientLogCreateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ClientLogCreateRequest>() {
    /**
     * Indices 0 to 4 here drive the numbered branches in fromJson, so reordering one requires
     * reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestId", "fileName",
        "contentType", "sizeBytes", "sha256")

    /**
     * Shared by all four String properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "requestId")

    /**
     * Reads the JSON number as a Long; a value that is not a whole number within Long range makes
     * the delegate throw.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "sizeBytes")

    override fun fromJson(reader: JsonReader): ClientLogCreateRequest {
        var requestId: String? = null
        var fileName: String? = null
        var contentType: String? = null
        var sizeBytes: Long? = null
        var sha256: String? = null
        reader.beginObject()
        // Duplicate keys are not an error, and the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestId", "requestId", reader)
                }
                1 -> {
                    fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fileName", "fileName", reader)
                }
                2 -> {
                    contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentType", "contentType", reader)
                }
                3 -> {
                    sizeBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sizeBytes", "sizeBytes", reader)
                }
                4 -> {
                    sha256 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sha256", "sha256", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so with both fileName and sha256 absent the error
        // names fileName.
        return ClientLogCreateRequest(
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
            sizeBytes = sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
            sha256 = sha256 ?: throw Util.missingProperty("sha256", "sha256", reader),
        )
    }

    /**
     * A null is rejected rather than written as JSON null; nullSafe() wraps the adapter when a
     * null must be written.
     */
    override fun toJson(writer: JsonWriter, value_: ClientLogCreateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("sizeBytes")
        longAdapter.toJson(writer, value_.sizeBytes)
        writer.name("sha256")
        stringAdapter.toJson(writer, value_.sha256)
        writer.endObject()
    }

    /**
     * 21 + 22 + 1 = 44 characters, the exact length of the result.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ClientLogCreateRequest").append(')')
    }
}
