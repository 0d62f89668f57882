/*
 * Converts DeleteDeviceData to and from a JSON object with a single success key, using Moshi's
 * adapter for primitive boolean. fromJson ignores other keys and requires success to be present
 * and non-null, throwing unexpectedNull or missingProperty otherwise. toJson writes the key for
 * every non-null value.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class DeleteDeviceDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteDeviceData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    override fun fromJson(reader: JsonReader): DeleteDeviceData {
        // Boxed so that absence can be told apart from false before the non-null property is
        // built.
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
            }
        }
        reader.endObject()
        return DeleteDeviceData(success = success ?: throw Util.missingProperty("success", "success", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DeleteDeviceData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteDeviceData)"
}
