/*
 * Converts NodeCheckRequest to and from JSON for Moshi. Reading scans the object, keeps password
 * and drops unknown keys together with their values; writing emits an object holding only
 * password.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NodeCheckRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NodeCheckRequest>() {
    /**
     * selectName matches against this pre-encoded list and returns 0 for password, -1 for anything
     * else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "password")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NodeCheckRequest").append(')')
    }

    /**
     * A JSON null for password throws unexpectedNull at once, while an absent password throws
     * missingProperty after endObject; if the key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): NodeCheckRequest {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)
                -1 -> {
                    // Both the name and its value must be skipped so the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NodeCheckRequest(
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * A null value throws here; a nullSafe wrapper is needed to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: NodeCheckRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
