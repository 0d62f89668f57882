package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.cd1
import unnamed.d22
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

/** JSON adapter for [DeviceInfo]. */
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Caches the defaults constructor after its first lookup. Concurrent first calls may each look
     * it up and store an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    /**
     * A name's position here is the index W returns and the when branch that handles it, so this
     * order must match the branches.
     */
    private val options: cd1 = cd1.a(
        "id", "deviceId", "platform", "model", "lastLoginAt", "userId", "status",
        "userAgent", "lastIp", "lastCountryCode", "lastRegion", "timezone", "oaid", "boundAt", "updatedAt"
    )

    /**
     * One Long adapter serves id, lastLoginAt, boundAt and updatedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared by every non-null String field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    /**
     * Used only for oaid, the one field that may hold null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "oaid")

    override fun fromJson(reader: ed1): DeviceInfo {
        // Starts at 0, not null, because an absent boundAt must still be passed to the defaults
        // constructor's primitive long parameter. Its still-set mask bit makes the constructor use
        // the default instead.
        var boundAt: Long? = 0
        reader.d()
        // Each bit cleared marks a defaulted parameter that was read from the JSON.
        var mask0 = -1
        // Required fields stay null until read and are checked after the loop.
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
        // Takes boundAt's starting 0 for the same primitive-parameter reason.
        var updatedAt: Long? = boundAt
        while (reader.u()) {
            when (reader.W(options)) {
                0 -> {
                    // A JSON null for a non-null field throws rather than falling back to a
                    // default.
                    id = longAdapter.fromJson(reader) ?: throw fx3.j("id", "id", reader)
                }
                1 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw fx3.j("deviceId", "deviceId", reader)
                }
                2 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw fx3.j("platform", "platform", reader)
                }
                3 -> {
                    model = stringAdapter.fromJson(reader) ?: throw fx3.j("model", "model", reader)
                }
                4 -> {
                    lastLoginAt = longAdapter.fromJson(reader) ?: throw fx3.j("lastLoginAt", "lastLoginAt", reader)
                }
                5 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw fx3.j("userId", "userId", reader)
                    // Bit n matches constructor parameter n. userId is parameter 5, so its bit is
                    // 0x20 (1 shl 5).
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    status = stringAdapter.fromJson(reader) ?: throw fx3.j("status", "status", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    userAgent = stringAdapter.fromJson(reader) ?: throw fx3.j("userAgent", "userAgent", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    lastIp = stringAdapter.fromJson(reader) ?: throw fx3.j("lastIp", "lastIp", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    lastCountryCode = stringAdapter.fromJson(reader) ?: throw fx3.j("lastCountryCode", "lastCountryCode", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    lastRegion = stringAdapter.fromJson(reader) ?: throw fx3.j("lastRegion", "lastRegion", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    timezone = stringAdapter.fromJson(reader) ?: throw fx3.j("timezone", "timezone", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // An explicit null is accepted and still clears the bit, so the null is kept.
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    boundAt = longAdapter.fromJson(reader) ?: throw fx3.j("boundAt", "boundAt", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    updatedAt = longAdapter.fromJson(reader) ?: throw fx3.j("updatedAt", "updatedAt", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.Y()
                    reader.Z()
                }
            }
        }
        reader.g()
        // Every defaulted parameter (bits 5..14) was present, so the primary constructor can be used.
        if (mask0 == -32737) {
            // Example: -1 with 0x7FE0 cleared gives -32737. Any absent field leaves its bit set
            // and falls through to the defaults constructor.
            return DeviceInfo(
                id = id ?: throw fx3.e("id", "id", reader),
                deviceId = deviceId ?: throw fx3.e("deviceId", "deviceId", reader),
                platform = platform ?: throw fx3.e("platform", "platform", reader),
                model = model ?: throw fx3.e("model", "model", reader),
                lastLoginAt = lastLoginAt ?: throw fx3.e("lastLoginAt", "lastLoginAt", reader),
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
        // Kotlin's defaults constructor takes the 15 parameters, then the Int mask, then a marker
        // passed as null.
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
                fx3.c
            ).also { this.constructorRef = it }
        // Absent strings go in as null and absent longs as 0. The constructor replaces each one
        // whose mask bit is still set with its default. Required fields still throw if missing.
        return localConstructor.newInstance(
            id ?: throw fx3.e("id", "id", reader),
            deviceId ?: throw fx3.e("deviceId", "deviceId", reader),
            platform ?: throw fx3.e("platform", "platform", reader),
            model ?: throw fx3.e("model", "model", reader),
            lastLoginAt ?: throw fx3.e("lastLoginAt", "lastLoginAt", reader),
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

    override fun toJson(writer: ld1, value_: DeviceInfo?) {
        // A null value writes nothing here. Callers that need null output must wrap the adapter
        // with nullSafe.
        if (value_ == null) {
            d22.w("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        // Every field is written, defaulted ones included, in the same order as options.
        writer.d()
        writer.A("id")
        longAdapter.toJson(writer, value_.id)
        writer.A("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.A("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.A("model")
        stringAdapter.toJson(writer, value_.model)
        writer.A("lastLoginAt")
        longAdapter.toJson(writer, value_.lastLoginAt)
        writer.A("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.A("status")
        stringAdapter.toJson(writer, value_.status)
        writer.A("userAgent")
        stringAdapter.toJson(writer, value_.userAgent)
        writer.A("lastIp")
        stringAdapter.toJson(writer, value_.lastIp)
        writer.A("lastCountryCode")
        stringAdapter.toJson(writer, value_.lastCountryCode)
        writer.A("lastRegion")
        stringAdapter.toJson(writer, value_.lastRegion)
        writer.A("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.A("oaid")
        nullableStringAdapter.toJson(writer, value_.oaid)
        writer.A("boundAt")
        longAdapter.toJson(writer, value_.boundAt)
        writer.A("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)
        writer.p()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceInfo)"
}
