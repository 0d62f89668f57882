/*
 * Maps ResignTicketUploadData to and from a JSON object whose only known key is "upload",
 * delegating the value to the TicketUploadTarget adapter. Reading ignores other keys and requires
 * "upload" to be present and non-null.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResignTicketUploadDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResignTicketUploadData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("upload")

    private val ticketUploadTargetAdapter: JsonAdapter<TicketUploadTarget> =
        moshi.adapter(TicketUploadTarget::class.java, emptySet(), "upload")

    override fun toString(): String = "GeneratedJsonAdapter(ResignTicketUploadData)"

    override fun fromJson(reader: JsonReader): ResignTicketUploadData {
        var upload: TicketUploadTarget? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "upload" and -1 for any name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    upload =
                        ticketUploadTargetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "upload",
                            "upload",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name was consumed just above, so this drops its whole value, nested
                    // objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here only after the whole object, unknown keys included, has been
        // read.
        return ResignTicketUploadData(
            upload = upload ?: throw Util.missingProperty("upload", "upload", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ResignTicketUploadData?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload")
        // toJson always writes "upload"; a null wrapper value is rejected at the start instead.
        ticketUploadTargetAdapter.toJson(writer, value_.upload)
        writer.endObject()
    }
}
