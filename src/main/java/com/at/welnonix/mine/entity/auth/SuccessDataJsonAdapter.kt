/*
 * Converts between SuccessData and a JSON object with one boolean success key. fromJson ignores
 * other keys and lets a repeated success key overwrite the earlier one. It throws when the value
 * is null or missing. toJson writes just that key.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class SuccessDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SuccessData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("success")

    /**
     * Requests the primitive boolean type, while the local below is a nullable Boolean so that an
     * absent key can be told apart from false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "success"
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SuccessData {
        var success: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (success == null) {
            throw Util.missingProperty("success", "success", reader)
        }

        return SuccessData(
            success = success,
        )
    }

    override fun toJson(writer: JsonWriter, value: SuccessData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)

        writer.endObject()
    }

    /**
     * 33 matches the label length: 22 wrapper characters plus 11 for SuccessData.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(SuccessData)")
    }
}
