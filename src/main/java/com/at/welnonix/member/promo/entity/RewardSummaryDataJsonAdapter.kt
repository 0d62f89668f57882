/*
 * Reads and writes RewardSummaryData with Moshi, using separate adapters for the Long total, the
 * Int count and the list of TrafficSummaryData. The list adapter delegates each element to
 * whatever adapter Moshi resolves for that element type. fromJson records in a bit mask which of
 * the two defaulted fields were present and calls the plain constructor only when both were.
 * Otherwise it uses a cached reflective constructor that applies the data class defaults. toJson
 * always writes all three fields.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.ApiServiceExt
import unnamed.Preconditions

class RewardSummaryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<RewardSummaryData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("totalDurationSeconds", "promotionUserCount",
            "trafficSummaries")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "totalDurationSeconds")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "promotionUserCount")

    /**
     * Built from a parameterized List type so that Moshi can pick the element adapter for
     * TrafficSummaryData.
     */
    private val listOfTrafficSummaryDataAdapter: JsonAdapter<List<TrafficSummaryData>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, TrafficSummaryData::class.java), emptySet(),
            "trafficSummaries")

    @Volatile
    private var constructorRef: Constructor<RewardSummaryData>? = null

    override fun toString(): String = ApiServiceExt.buildString(39, "GeneratedJsonAdapter(RewardSummaryData)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RewardSummaryData {
        var totalDurationSeconds: Long? = null
        // Starts at 0 rather than null, but when the key is absent bit 1 stays set and the
        // defaults constructor ignores this value.
        var promotionUserCount: Int? = 0
        var trafficSummaries: List<TrafficSummaryData>? = null
        reader.beginObject()
        // Bits still set mark parameters that fall back to their default value
        var mask = -1
        // Bit 1 tracks promotionUserCount and bit 2 tracks trafficSummaries; totalDurationSeconds
        // has no default and so has no bit.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    totalDurationSeconds = this.longAdapter.fromJson(reader)
                    if (totalDurationSeconds == null) {
                        throw Util.unexpectedNull("totalDurationSeconds",
                            "totalDurationSeconds", reader)
                    }
                }
                1 -> {
                    promotionUserCount = this.intAdapter.fromJson(reader)
                    if (promotionUserCount == null) {
                        throw Util.unexpectedNull("promotionUserCount",
                            "promotionUserCount", reader)
                    }
                    // -3 clears bit 1 (value 2), and only after the value is known to be non-null.
                    mask = mask and -3
                }
                2 -> {
                    trafficSummaries = this.listOfTrafficSummaryDataAdapter.fromJson(reader)
                    if (trafficSummaries == null) {
                        throw Util.unexpectedNull("trafficSummaries",
                            "trafficSummaries", reader)
                    }
                    // -5 clears bit 2 (value 4); with both bits cleared, -1 and -3 and -5 = -7.
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // Example: a body with all three keys gives mask -7 and the direct constructor. A body
        // with only totalDurationSeconds and trafficSummaries gives -3, so the reflective path
        // supplies promotionUserCount's default of 0. The cast and requireNonNull here hold
        // because each bit is cleared only after its null check.
        if (mask == -7) {
            return RewardSummaryData(
                totalDurationSeconds = totalDurationSeconds
                    ?: throw Util.missingProperty("totalDurationSeconds",
                        "totalDurationSeconds", reader),
                promotionUserCount = promotionUserCount as Int,
                trafficSummaries = Objects.requireNonNull(trafficSummaries)!!
            )
        } else {
            // Some defaults are needed: go through the synthetic defaults constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // The signature is the three field types, then the Int mask and the
                // DefaultConstructorMarker; it is looked up once and stored in constructorRef.
                constructor = RewardSummaryData::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // totalDurationSeconds is still required on this path, while a null trafficSummaries
            // with bit 2 set is replaced by emptyList().
            return constructor.newInstance(totalDurationSeconds ?:
            throw Util.missingProperty("totalDurationSeconds", "totalDurationSeconds",
                reader), promotionUserCount, trafficSummaries, mask, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: RewardSummaryData?) {
        if (value_ == null) {
            Preconditions.throwNullPointer(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Names are written in options order; a null value instead goes to
            // Preconditions.throwNullPointer above.
            writer.beginObject()
            writer.name("totalDurationSeconds")
            this.longAdapter.toJson(writer, value_.totalDurationSeconds)
            writer.name("promotionUserCount")
            this.intAdapter.toJson(writer, value_.promotionUserCount)
            writer.name("trafficSummaries")
            this.listOfTrafficSummaryDataAdapter.toJson(writer, value_.trafficSummaries)
            writer.endObject()
        }
    }
}
