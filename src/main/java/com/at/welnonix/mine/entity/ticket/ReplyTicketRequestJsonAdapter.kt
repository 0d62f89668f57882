/*
 * Reads and writes ReplyTicketRequest as JSON, mapping four keys to its constructor parameters.
 * fromJson records in a bit mask which defaulted parameters were present in the input. When both
 * were present it calls the normal constructor; otherwise it calls the Kotlin synthetic defaults
 * constructor, found by reflection and cached in constructorRef, so the absent ones take their
 * declared defaults. toJson writes all four keys, including the nullable ones.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReplyTicketRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReplyTicketRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "requestId", "uploadBatchId", "attachmentIds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uploadBatchId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "attachmentIds",
        )

    @Volatile
    private var constructorRef: Constructor<ReplyTicketRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ReplyTicketRequest)"

    override fun fromJson(reader: JsonReader): ReplyTicketRequest {
        var content: String? = null
        var requestId: String? = null
        var uploadBatchId: String? = null
        var attachmentIds: List<String>? = null
        // Every bit starts set; a set bit tells the synthetic constructor to use that parameter's
        // default, and bits 2 and 3 stand for uploadBatchId and attachmentIds.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }

                1 -> {
                    requestId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "requestId",
                            "requestId",
                            reader,
                        )
                }

                2 -> {
                    // A present key clears its bit even when its value is JSON null, so null is
                    // passed as given rather than as a default.
                    uploadBatchId = nullableStringAdapter.fromJson(reader)
                    // -5 has only bit 2 (value 4) clear, so this and-operation marks uploadBatchId
                    // as supplied.
                    mask = mask and -5
                }

                3 -> {
                    attachmentIds = nullableListOfStringAdapter.fromJson(reader)
                    // -9 clears bit 3 (value 8) for attachmentIds; with both bits cleared the mask
                    // is -1 minus 4 minus 8, which is -13.
                    mask = mask and -9
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only content, requestId and uploadBatchId leaves the mask at -5, so
        // the reflective branch runs, and bit 3, still set, makes attachmentIds take its default.
        if (mask == -13) {
            // All parameters with defaults are set, invoke the constructor directly
            return ReplyTicketRequest(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                uploadBatchId = uploadBatchId,
                attachmentIds = attachmentIds,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: ReplyTicketRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the looked-up signature: the four fields, the mask, and null for
            // the marker parameter; the required fields are still checked before the call.
            return localConstructor.newInstance(
                content ?: throw Util.missingProperty("content", "content", reader),
                requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                uploadBatchId,
                attachmentIds,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ReplyTicketRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("uploadBatchId")
        // Null optional fields go to the nullable adapters rather than being skipped here.
        nullableStringAdapter.toJson(writer, value_.uploadBatchId)
        writer.name("attachmentIds")
        nullableListOfStringAdapter.toJson(writer, value_.attachmentIds)
        writer.endObject()
    }
}
