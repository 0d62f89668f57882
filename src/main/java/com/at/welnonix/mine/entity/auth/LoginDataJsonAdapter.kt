/*
 * Reads and writes LoginData as a JSON object with five required fields and four fields that have
 * declared defaults. fromJson decodes each known name through an adapter for its type and rejects
 * a JSON null in every non-nullable field. It also clears a mask bit for each defaulted field it
 * sees. After the object ends, a missing required field raises missingProperty, and the mask then
 * picks either the primary constructor or a cached reflective defaults constructor. toJson writes
 * all nine fields in declaration order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class LoginDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginData>() {
    @Volatile
    private var constructorRef: Constructor<LoginData>? = null

    /**
     * Positions 0 to 8 in this list are the branch numbers in fromJson. They are also the mask
     * bits that branches 5 to 8 clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "userId", "email",
        "username", "emailVerified", "evictedDeviceId", "evictedDeviceClientId",
        "deviceCount", "maxDevices")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "token")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "emailVerified")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "evictedDeviceId")

    /**
     * evictedDeviceClientId is the only field that may be null, so it alone uses a nullable
     * adapter. The result of stringAdapter is null-checked at every use.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "evictedDeviceClientId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "deviceCount")

    public override fun fromJson(reader: JsonReader): LoginData {
        // Required fields start as null so that the code can tell, after the loop, whether each
        // one was present. Defaulted primitives start at 0 and rely on the mask instead.
        var token: String? = null
        var userId: String? = null
        var email: String? = null
        var username: String? = null
        var emailVerified: Boolean? = null
        var evictedDeviceId: Long = 0L
        var evictedDeviceClientId: String? = null
        var deviceCount: Int = 0
        var maxDevices: Int = 0
        // A cleared bit marks a defaulted property that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here with unexpectedNull. A
                // key that is absent fails later with missingProperty.
                0 -> token = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("token", "token", reader)

                1 -> userId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userId", "userId", reader)

                2 -> email = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("email", "email", reader)

                3 -> username = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("username", "username", reader)

                4 -> emailVerified = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("emailVerified", "emailVerified", reader)

                5 -> {
                    // evictedDeviceId has a default, but an explicit JSON null still fails here
                    // instead of falling back to 0. The default is used only when the key is left
                    // out.
                    evictedDeviceId = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("evictedDeviceId", "evictedDeviceId", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    evictedDeviceClientId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    deviceCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("deviceCount", "deviceCount", reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    maxDevices = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("maxDevices", "maxDevices", reader)
                    mask = mask and 0x100.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -481 is -1 with bits 5 to 8 cleared, since 0x20 + 0x40 + 0x80 + 0x100 = 480. Bits 0 to 4
        // are never cleared, so this test only asks whether all four defaulted keys appeared.
        if (mask == -481) {
            // Every defaulted property was read, so the constructor is called directly.
            return LoginData(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                emailVerified = emailVerified ?: throw Util.missingProperty("emailVerified",
                    "emailVerified", reader),
                evictedDeviceId = evictedDeviceId,
                evictedDeviceClientId = evictedDeviceClientId,
                deviceCount = deviceCount,
                maxDevices = maxDevices,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing properties.
        val localConstructor: Constructor<LoginData> = this.constructorRef
            ?: LoginData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.java, Long::class.java,
                String::class.java, Int::class.java, Int::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required fields are checked here too, in the same order, before the reflective call.
        // Example: a response with deviceCount but none of the other three defaulted keys leaves
        // the mask at -129. Then evictedDeviceId, evictedDeviceClientId and maxDevices take their
        // declared defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            token ?: throw Util.missingProperty("token", "token", reader),
            userId ?: throw Util.missingProperty("userId", "userId", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            username ?: throw Util.missingProperty("username", "username", reader),
            emailVerified ?: throw Util.missingProperty("emailVerified", "emailVerified", reader),
            evictedDeviceId,
            evictedDeviceClientId,
            deviceCount,
            maxDevices,
            mask,
            null,
        )
    }

    /**
     * A null value is rejected before anything is written. Otherwise every field is written,
     * including evictedDeviceClientId when it is null, and the writer's serializeNulls setting
     * decides whether that null pair appears.
     */
    public override fun toJson(writer: JsonWriter, value_: LoginData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("emailVerified")
        booleanAdapter.toJson(writer, value_.emailVerified)
        writer.name("evictedDeviceId")
        longAdapter.toJson(writer, value_.evictedDeviceId)
        writer.name("evictedDeviceClientId")
        nullableStringAdapter.toJson(writer, value_.evictedDeviceClientId)
        writer.name("deviceCount")
        intAdapter.toJson(writer, value_.deviceCount)
        writer.name("maxDevices")
        intAdapter.toJson(writer, value_.maxDevices)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of the result: 21 + 9 + 1 characters.
     */
    public override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("LoginData").append(')') }
}
