/*
 * Converts TicketAttachment to and from a JSON object with six keys, reading string fields through
 * one String adapter and the two numeric fields through one long adapter. fromJson accepts keys in
 * any order, skips unknown ones, and throws for any key that is JSON null or absent, so a
 * TicketAttachment is only built with all six values. toJson emits the keys in declaration order.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketAttachmentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketAttachment>() {
    /**
     * The index of each name here is its branch number in fromJson, from 0 for id to 5 for
     * urlExpiresAt; reordering one without the other would assign values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "fileName", "contentType", "sizeBytes", "url", "urlExpiresAt")

    /**
     * Shared by id, fileName, contentType and url, which all declare plain String with no
     * qualifiers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Requested for the primitive long type and shared by sizeBytes and urlExpiresAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "sizeBytes")

    override fun toString(): String = "GeneratedJsonAdapter(TicketAttachment)"

    override fun fromJson(reader: JsonReader): TicketAttachment {
        var id: String? = null
        var fileName: String? = null
        var contentType: String? = null
        // Nullable holders let the missing-property checks after the loop tell an absent key from
        // a value that was read.
        var sizeBytes: Long? = null
        var url: String? = null
        var urlExpiresAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    fileName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fileName",
                            "fileName",
                            reader,
                        )
                }

                2 -> {
                    contentType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contentType",
                            "contentType",
                            reader,
                        )
                }

                3 -> {
                    // sizeBytes is taken as given; nothing here checks that it is non-negative.
                    sizeBytes =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sizeBytes",
                            "sizeBytes",
                            reader,
                        )
                }

                4 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }

                5 -> {
                    // urlExpiresAt is stored as the raw number from JSON, with no unit conversion.
                    urlExpiresAt =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "urlExpiresAt",
                            "urlExpiresAt",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when both id and url are absent the error names
        // id.
        return TicketAttachment(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
            sizeBytes = sizeBytes ?: throw Util.missingProperty("sizeBytes", "sizeBytes", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            urlExpiresAt = urlExpiresAt ?: throw Util.missingProperty("urlExpiresAt", "urlExpiresAt", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TicketAttachment?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("sizeBytes")
        // Both longs are written as JSON numbers through longAdapter.
        longAdapter.toJson(writer, value_.sizeBytes)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("urlExpiresAt")
        longAdapter.toJson(writer, value_.urlExpiresAt)
        writer.endObject()
    }
}
