/*
 * Reads and writes TrafficSummaryData with Moshi as a two-field JSON object. Both fields are
 * required and neither has a default, so fromJson calls the constructor directly, with no mask and
 * no reflective constructor. Unknown keys are skipped and an explicit null throws unexpectedNull.
 * A missing key throws missingProperty once the object has been closed.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import unnamed.ApiServiceExt
import unnamed.Preconditions

class TrafficSummaryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrafficSummaryData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "totalTrafficBytes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sourceType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "totalTrafficBytes")

    override fun toString(): String = ApiServiceExt.buildString(40, "GeneratedJsonAdapter(TrafficSummaryData)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TrafficSummaryData {
        // Both locals start null to mark "not seen"; a repeated key keeps its last value.
        var sourceType: String? = null
        var totalTrafficBytes: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sourceType = this.stringAdapter.fromJson(reader)
                    if (sourceType == null) {
                        throw Util.unexpectedNull("sourceType", "sourceType", reader)
                    }
                }
                1 -> {
                    // A JSON null here throws at once instead of waiting for the missing-property
                    // check after endObject.
                    totalTrafficBytes = this.longAdapter.fromJson(reader)
                    if (totalTrafficBytes == null) {
                        throw Util.unexpectedNull("totalTrafficBytes",
                            "totalTrafficBytes", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"sourceType":"x"} arrives here with totalTrafficBytes still null, so
        // missingProperty names totalTrafficBytes and no object is built.
        return TrafficSummaryData(
            sourceType = sourceType ?: throw Util.missingProperty("sourceType",
                "sourceType", reader),
            totalTrafficBytes = totalTrafficBytes ?: throw Util.missingProperty(
                "totalTrafficBytes", "totalTrafficBytes", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TrafficSummaryData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Writes both names in options order; a null value instead goes to
            // Preconditions.throwNullPointer above.
            writer.beginObject()
            writer.name("sourceType")
            this.stringAdapter.toJson(writer, value_.sourceType)
            writer.name("totalTrafficBytes")
            this.longAdapter.toJson(writer, value_.totalTrafficBytes)
            writer.endObject()
        }
    }
}
