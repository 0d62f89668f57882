/*
 * Reads and writes DeviceInfo as a JSON object through Moshi. fromJson matches each name against
 * options and parses the value with one of three shared child adapters. It records in a bitmask
 * which defaulted parameters arrived. When all ten arrived it calls the primary constructor
 * directly. Otherwise it calls DeviceInfo's synthetic defaults constructor, looked up once by
 * reflection and cached in constructorRef, so Kotlin fills in the missing ones. toJson writes all
 * fifteen properties in a fixed order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.Preconditions

/** JSON adapter for [DeviceInfo]. */
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Filled by the first fromJson call that needs the defaults constructor. It is volatile so
     * other threads see the cached value; concurrent first calls may each look it up, and the last
     * write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    /**
     * Positions in this list are the indices that selectName returns. The order must match the
     * when branches in fromJson and the mask bits, from index 5 as 0x20 up to index 14 as 0x4000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "deviceId", "platform", "model", "lastLoginAt", "userId", "status",
        "userAgent", "lastIp", "lastCountryCode", "lastRegion", "timezone", "oaid", "boundAt", "updatedAt"
    )

    /**
     * Shared by id, lastLoginAt, boundAt and updatedAt; the last argument only names the property
     * in Moshi's messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Used for every non-null String property; the callers turn a JSON null from it into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * Only oaid uses this adapter, so an explicit JSON null is kept instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "oaid")

    override fun fromJson(reader: JsonReader): DeviceInfo {
        // boundAt, and updatedAt seeded from it, start at 0 rather than null. When either is
        // absent its mask bit stays set, and the defaults constructor uses DeviceInfo's own
        // default instead of the passed 0.
        var boundAt: Long? = 0
        reader.beginObject()
        // Each bit cleared marks a defaulted parameter that was read from the JSON.
        var mask0 = -1
        // Required properties start null and are checked only after the object ends. A missing key
        // throws missingProperty there, while an explicit null throws unexpectedNull during
        // reading.
        var id: Long? = null
        var lastLoginAt: Long? = null
        var deviceId: String? = null
        var platform: String? = null
        var model: String? = null
        var userId: String? = null
        var status: String? = null
        var userAgent: String? = null
        var lastIp: String? = null
        var lastCountryCode: String? = null
        var lastRegion: String? = null
        var timezone: String? = null
        var oaid: String? = null
        var updatedAt: Long? = boundAt
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                2 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                3 -> {
                    model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                }
                4 -> {
                    lastLoginAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastLoginAt", "lastLoginAt", reader)
                }
                5 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                    // Example: a lone userId clears 0x20, turning mask0 from -1 into -33.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    userAgent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgent", "userAgent", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    lastIp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastIp", "lastIp", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    lastCountryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastCountryCode", "lastCountryCode", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    lastRegion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastRegion", "lastRegion", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // Nothing is null-checked here and the bit is still cleared, so "oaid": null
                    // yields a null oaid, the same as a missing key.
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    boundAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boundAt", "boundAt", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader on the next property,
                    // so extra fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted parameter (bits 5..14) was present, so the primary constructor can be used.
        if (mask0 == -32737) {
            // -1 with 0x7FE0 (32736) cleared is -32737. Each cast holds because a bit is only
            // cleared after a non-null read.
            return DeviceInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                model = model ?: throw Util.missingProperty("model", "model", reader),
                lastLoginAt = lastLoginAt ?: throw Util.missingProperty("lastLoginAt", "lastLoginAt", reader),
                userId = userId as String,
                status = status as String,
                userAgent = userAgent as String,
                lastIp = lastIp as String,
                lastCountryCode = lastCountryCode as String,
                lastRegion = lastRegion as String,
                timezone = timezone as String,
                oaid = oaid,
                boundAt = boundAt as Long,
                updatedAt = updatedAt as Long,
            )
        }
        // The types mirror the constructor Kotlin emits for default arguments: the fifteen
        // properties in declaration order, an Int mask, then the marker type. Any change to
        // DeviceInfo's parameters must be repeated here and in newInstance.
        val localConstructor: Constructor<DeviceInfo> = this.constructorRef
            ?: DeviceInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit in mask0 makes the constructor replace the passed value, often null or 0,
        // with the declared default; the final null fills the marker slot. Example: if only the
        // five required keys arrive, mask0 stays -1 and all ten get defaults.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            platform ?: throw Util.missingProperty("platform", "platform", reader),
            model ?: throw Util.missingProperty("model", "model", reader),
            lastLoginAt ?: throw Util.missingProperty("lastLoginAt", "lastLoginAt", reader),
            userId,
            status,
            userAgent,
            lastIp,
            lastCountryCode,
            lastRegion,
            timezone,
            oaid,
            boundAt,
            updatedAt,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected with a message pointing to nullSafe(); the return after it runs
     * only if that call comes back.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        // Defaulted properties are written too. For a null oaid, whether its name appears depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("lastLoginAt")
        longAdapter.toJson(writer, value_.lastLoginAt)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("userAgent")
        stringAdapter.toJson(writer, value_.userAgent)
        writer.name("lastIp")
        stringAdapter.toJson(writer, value_.lastIp)
        writer.name("lastCountryCode")
        stringAdapter.toJson(writer, value_.lastCountryCode)
        writer.name("lastRegion")
        stringAdapter.toJson(writer, value_.lastRegion)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("oaid")
        nullableStringAdapter.toJson(writer, value_.oaid)
        writer.name("boundAt")
        longAdapter.toJson(writer, value_.boundAt)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceInfo)"
}
