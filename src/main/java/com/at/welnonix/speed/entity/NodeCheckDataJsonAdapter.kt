/*
 * Converts NodeCheckData to and from JSON for Moshi. Reading walks the object's fields, keeps
 * valid and skips every other name; writing emits an object with the single valid field.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NodeCheckDataJsonAdapter(moshi: Moshi) : JsonAdapter<NodeCheckData>() {
    /**
     * Options pre-encodes the names, so selectName returns 0 for valid and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "valid")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NodeCheckData").append(')')
    }

    /**
     * A JSON null for valid throws unexpectedNull, and an object without valid throws
     * missingProperty only after the whole object is read; a repeated valid key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): NodeCheckData {
        var valid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valid",
                        "valid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NodeCheckData(
            valid = valid ?: throw Util.missingProperty("valid", "valid", reader)
        )
    }

    /**
     * Null is rejected outright; wrapping this adapter with nullSafe makes Moshi write a JSON null
     * instead.
     */
    override fun toJson(writer: JsonWriter, value_: NodeCheckData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("valid")
        booleanAdapter.toJson(writer, value_.valid)
        writer.endObject()
    }
}
