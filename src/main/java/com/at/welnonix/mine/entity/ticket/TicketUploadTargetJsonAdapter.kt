/*
 * Moshi adapter converting a TicketUploadTarget to and from a JSON object. fromJson matches each
 * key against the Options table and decodes its value with the shared child adapter for that type.
 * Unknown keys are skipped. No property has a default, so every one must be present and non-null,
 * and the primary constructor is called directly with no mask or reflection. toJson writes the
 * four keys in a fixed order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

public class TicketUploadTargetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketUploadTarget>() {
    /**
     * Indices 0 to 3 follow this key order, and selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachmentId", "uploadUrl", "expiresAt", "headers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "attachmentId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "expiresAt")

    /**
     * Built from a parameterized Map<String, String> type, so keys and values are both decoded as
     * strings.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "headers")

    /**
     * An explicit JSON null for any key throws unexpectedNull while reading, and a key never seen
     * throws missingProperty once the object is closed. A later duplicate key overwrites the
     * earlier value.
     */
    public override fun fromJson(reader: JsonReader): TicketUploadTarget {
        var attachmentId: String? = null
        var uploadUrl: String? = null
        var expiresAt: Long? = null
        var headers: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> attachmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentId",
                "attachmentId", reader)
                1 -> uploadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadUrl",
                "uploadUrl", reader)
                2 -> expiresAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
                "expiresAt", reader)
                3 -> headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
                "headers", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TicketUploadTarget(
            attachmentId = attachmentId ?: throw Util.missingProperty("attachmentId",
            "attachmentId", reader),
            uploadUrl = uploadUrl ?: throw Util.missingProperty("uploadUrl", "uploadUrl", reader),
            expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
            headers = headers ?: throw Util.missingProperty("headers", "headers", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TicketUploadTarget?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachmentId")
        stringAdapter.toJson(writer, value_.attachmentId)
        writer.name("uploadUrl")
        stringAdapter.toJson(writer, value_.uploadUrl)
        writer.name("expiresAt")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.name("headers")
        mapOfStringStringAdapter.toJson(writer, value_.headers)
        writer.endObject()
    }

    /**
     * 40 is the exact length of the result: 21 prefix characters, 18 for the class name and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("TicketUploadTarget").append(')')
        }
}
