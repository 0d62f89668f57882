/*
 * Converts RewardRecordData to and from JSON objects with Moshi, reading ten named fields through
 * one shared String adapter and one shared primitive Long adapter. fromJson reads the object key
 * by key and keeps each value in a local. It then calls the plain constructor when remark was
 * read, or a cached reflective Kotlin defaults constructor when it was not. toJson writes all ten
 * fields in a fixed order. The options table, the when branches and the mask bit are tied by
 * position, so adding or reordering a field means changing all three together.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class RewardRecordDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardRecordData>() {
    /**
     * The index of each name here is the value selectName returns and the branch number below;
     * remark at index 9 also matches bit 9 of the mask.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "rewardType", "status", "sourceType", "startedAt",
            "expiredAt", "trafficLimitBytes", "trafficUsedBytes", "createdAt", "remark")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One adapter serves all five Long fields, just as the String adapter above serves id,
     * rewardType, status, sourceType and remark.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "startedAt")

    /**
     * Filled lazily by the first fromJson call that needs defaults; being volatile, a later call
     * on another thread sees the stored reference, and two racing lookups both store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RewardRecordData>? = null

    override fun toString(): String = ApiServiceExt.buildString(38, "GeneratedJsonAdapter(RewardRecordData)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RewardRecordData {
        var id: String? = null
        var rewardType: String? = null
        var status: String? = null
        var sourceType: String? = null
        var startedAt: Long? = null
        var expiredAt: Long? = null
        var trafficLimitBytes: Long? = null
        var trafficUsedBytes: Long? = null
        var createdAt: Long? = null
        var remark: String? = null
        reader.beginObject()
        // Bits still set mark parameters that fall back to their default value
        var mask = -1
        // Only bit 9 (value 512, for remark) is ever cleared, so the mask ends as either -1 or
        // -513.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys not in options are skipped together with their whole value, so extra
                    // fields in the JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    rewardType = this.stringAdapter.fromJson(reader)
                    if (rewardType == null) {
                        throw Util.unexpectedNull("rewardType", "rewardType", reader)
                    }
                }
                2 -> {
                    status = this.stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                3 -> {
                    sourceType = this.stringAdapter.fromJson(reader)
                    if (sourceType == null) {
                        throw Util.unexpectedNull("sourceType", "sourceType", reader)
                    }
                }
                4 -> {
                    startedAt = this.longAdapter.fromJson(reader)
                    if (startedAt == null) {
                        throw Util.unexpectedNull("startedAt", "startedAt", reader)
                    }
                }
                5 -> {
                    expiredAt = this.longAdapter.fromJson(reader)
                    if (expiredAt == null) {
                        throw Util.unexpectedNull("expiredAt", "expiredAt", reader)
                    }
                }
                6 -> {
                    trafficLimitBytes = this.longAdapter.fromJson(reader)
                    if (trafficLimitBytes == null) {
                        throw Util.unexpectedNull("trafficLimitBytes",
                            "trafficLimitBytes", reader)
                    }
                }
                7 -> {
                    trafficUsedBytes = this.longAdapter.fromJson(reader)
                    if (trafficUsedBytes == null) {
                        throw Util.unexpectedNull("trafficUsedBytes",
                            "trafficUsedBytes", reader)
                    }
                }
                8 -> {
                    createdAt = this.longAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                9 -> {
                    remark = this.stringAdapter.fromJson(reader)
                    if (remark == null) {
                        throw Util.unexpectedNull("remark", "remark", reader)
                    }
                    // Clearing bit 9 gives -1 and -513 = -513; this happens only after the null
                    // check, so a cleared bit guarantees remark is non-null.
                    mask = mask and -513
                }
            }
        }
        // endObject runs before any missingProperty check, so a missing required field is reported
        // only after the whole object has been consumed.
        reader.endObject()
        // mask == -513 means remark was present, so every argument is known and the ordinary
        // constructor is called; the unchecked cast of remark relies on the bit rule above.
        if (mask == -513) {
            @Suppress("UNCHECKED_CAST", "USELESS_CAST")
            return RewardRecordData(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                rewardType = rewardType ?: throw Util.missingProperty("rewardType", "rewardType", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                sourceType = sourceType ?: throw Util.missingProperty("sourceType", "sourceType", reader),
                startedAt = startedAt ?: throw Util.missingProperty("startedAt", "startedAt", reader),
                expiredAt = expiredAt ?: throw Util.missingProperty("expiredAt", "expiredAt", reader),
                trafficLimitBytes = trafficLimitBytes ?: throw Util.missingProperty("trafficLimitBytes",
                    "trafficLimitBytes", reader),
                trafficUsedBytes = trafficUsedBytes ?: throw Util.missingProperty("trafficUsedBytes",
                    "trafficUsedBytes", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                remark = remark as String
            )
        } else {
            // Some defaults are needed: go through the synthetic defaults constructor
            var constructor = this.constructorRef
            // The lookup asks for the ten field types followed by an Int mask and the
            // DefaultConstructorMarker that Kotlin adds for parameters with defaults;
            // getDeclaredConstructor throws NoSuchMethodException if the data class does not have
            // that shape.
            if (constructor == null) {
                constructor = RewardRecordData::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // Example: JSON without remark leaves mask at -1 and remark null, and the defaults
            // constructor uses the declared default for a defaulted parameter whose bit is set.
            // The nine other fields still throw missingProperty when absent, and the trailing null
            // fills the marker slot.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                rewardType ?: throw Util.missingProperty("rewardType", "rewardType", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                sourceType ?: throw Util.missingProperty("sourceType", "sourceType", reader),
                startedAt ?: throw Util.missingProperty("startedAt", "startedAt", reader),
                expiredAt ?: throw Util.missingProperty("expiredAt", "expiredAt", reader),
                trafficLimitBytes ?: throw Util.missingProperty("trafficLimitBytes",
                    "trafficLimitBytes", reader),
                trafficUsedBytes ?: throw Util.missingProperty("trafficUsedBytes",
                    "trafficUsedBytes", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                remark, mask, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: RewardRecordData?): Unit {
        if (value_ == null) {
            // A null value is not written; it is passed to Preconditions.throwNullPointer with a
            // message pointing to nullSafe().
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All ten names are written in the same order as options, and remark is included even
            // when it holds its default.
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value_.id)
            writer.name("rewardType")
            this.stringAdapter.toJson(writer, value_.rewardType)
            writer.name("status")
            this.stringAdapter.toJson(writer, value_.status)
            writer.name("sourceType")
            this.stringAdapter.toJson(writer, value_.sourceType)
            writer.name("startedAt")
            this.longAdapter.toJson(writer, value_.startedAt)
            writer.name("expiredAt")
            this.longAdapter.toJson(writer, value_.expiredAt)
            writer.name("trafficLimitBytes")
            this.longAdapter.toJson(writer, value_.trafficLimitBytes)
            writer.name("trafficUsedBytes")
            this.longAdapter.toJson(writer, value_.trafficUsedBytes)
            writer.name("createdAt")
            this.longAdapter.toJson(writer, value_.createdAt)
            writer.name("remark")
            this.stringAdapter.toJson(writer, value_.remark)
            writer.endObject()
        }
    }
}
