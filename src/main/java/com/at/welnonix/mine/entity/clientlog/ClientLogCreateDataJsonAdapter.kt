/*
 * Maps ClientLogCreateData to and from a JSON object whose only key, target, holds a nested
 * object. The nested value is handed to whatever adapter Moshi supplies for ClientLogUploadTarget,
 * so this class only wraps it. Unknown keys are skipped, and a null or absent target throws a
 * JsonDataException.
 */
package com.at.welnonix.mine.entity.clientlog

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ClientLogCreateDataJsonAdapter(moshi: Moshi) : JsonAdapter<ClientLogCreateData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("target")

    /**
     * Looked up once at construction, so Moshi must already be able to build an adapter for
     * ClientLogUploadTarget when this adapter is created.
     */
    private val clientLogUploadTargetAdapter: JsonAdapter<ClientLogUploadTarget> =
        moshi.adapter(ClientLogUploadTarget::class.java, emptySet(), "target")

    override fun fromJson(reader: JsonReader): ClientLogCreateData {
        var target: ClientLogUploadTarget? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    target = clientLogUploadTargetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "target", "target", reader)
                }
            }
        }
        reader.endObject()
        // Example: {} leaves target null, so it fails here as a missing property.
        return ClientLogCreateData(
            target = target ?: throw Util.missingProperty("target", "target", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientLogCreateData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        clientLogUploadTargetAdapter.toJson(writer, value_.target)
        writer.endObject()
    }

    /**
     * 21 + 19 + 1 = 41 characters, the exact length of the result.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ClientLogCreateData").append(')')
    }
}
