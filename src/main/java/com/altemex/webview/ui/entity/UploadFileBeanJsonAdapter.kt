/*
 * Reads and writes UploadFileBean as a JSON object with the keys message and path, using one
 * shared nullable String adapter for both. fromJson starts every field at null, so a key missing
 * from the input leaves that property null.
 */
package com.altemex.webview.ui.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class UploadFileBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadFileBean>() {
    private val options = JsonReader.Options.of("message",
            "path")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "message")

    /**
     * Capacity 36 is the exact length of GeneratedJsonAdapter(UploadFileBean).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UploadFileBean").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadFileBean {
        var message: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 for message and 1 for path, or -1
            // for any other key. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> path = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadFileBean(
            message = message,
            path = path
        )
    }

    override fun toJson(writer: JsonWriter, value_: UploadFileBean?) {
        // Only the bean itself must be non-null; a null message or path is passed to the nullable
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
