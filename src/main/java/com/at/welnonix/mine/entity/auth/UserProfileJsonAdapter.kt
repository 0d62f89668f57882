/*
 * Converts UserProfile values to and from JSON objects with Moshi, one property per key. fromJson
 * walks the object's keys and matches each one against the fixed options list. It fills local
 * nullable slots, then builds the result either through the ordinary constructor or, when
 * inviteCode was absent, through a reflected defaults constructor that is looked up once and
 * cached in constructorRef. toJson writes all ten keys in a fixed order with the same delegate
 * adapters. A required key that is missing or explicitly null fails with a JsonDataException that
 * carries the key and the reader's path.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson must stay in this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "username",
        "status", "emailVerified", "createdAt", "registerIp", "registerCountryCode",
        "registerRegion", "inviteCode")

    /**
     * One delegate serves every non-null String property, and the name passed is only the first
     * property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "emailVerified")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "createdAt")

    /**
     * Used only for inviteCode, the sole property that accepts a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "inviteCode")

    /**
     * Filled on the first use of the defaults path and reused afterwards; volatile makes a
     * reference stored by one thread visible to others, though two racing threads may each do the
     * lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfile>? = null

    /**
     * Unknown keys are skipped, and a repeated key overwrites the value read earlier. Required
     * keys are checked only after the whole object is consumed, so a missing one is reported at
     * the end of the object.
     */
    override fun fromJson(reader: JsonReader): UserProfile {
        var id: String? = null
        var email: String? = null
        var username: String? = null
        var status: String? = null
        var emailVerified: Boolean? = null
        var createdAt: Long? = null
        var registerIp: String? = null
        var registerCountryCode: String? = null
        var registerRegion: String? = null
        var inviteCode: String? = null
        // Bit mask passed to the defaults constructor, one bit per parameter, where a set bit
        // means "use the default"; starting at -1 sets every bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a null value is rejected here, separately from a
                    // key that never appears.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader)
                }
                1 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email", "email", reader)
                }
                2 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username", "username", reader)
                }
                3 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader)
                }
                4 -> {
                    emailVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emailVerified", "emailVerified", reader)
                }
                5 -> {
                    createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "createdAt", reader)
                }
                6 -> {
                    registerIp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "registerIp", "registerIp", reader)
                }
                7 -> {
                    registerCountryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "registerCountryCode", "registerCountryCode", reader)
                }
                8 -> {
                    registerRegion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "registerRegion", "registerRegion", reader)
                }
                9 -> {
                    // An explicit JSON null counts as supplied, so the constructor receives null
                    // rather than the declared default.
                    inviteCode = nullableStringAdapter.fromJson(reader)
                    // Clears bit 9 (value 512), the tenth parameter's bit: -1 and 0xfffffdff gives
                    // 0xfffffdff, which is exactly the value the check below compares against.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // When inviteCode was read, the plain constructor is used; otherwise the
        // defaults constructor fills it in.
        if (mask0 == 0xfffffdff.toInt()) {
            return UserProfile(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                emailVerified = emailVerified ?: throw Util.missingProperty("emailVerified", "emailVerified", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                registerIp = registerIp ?: throw Util.missingProperty("registerIp", "registerIp", reader),
                registerCountryCode = registerCountryCode ?: throw Util.missingProperty("registerCountryCode", "registerCountryCode", reader),
                registerRegion = registerRegion ?: throw Util.missingProperty("registerRegion", "registerRegion", reader),
                inviteCode = inviteCode,
            )
        } else {
            // The parameter list mirrors the property types, followed by the Int mask and the
            // marker type that Kotlin adds to a constructor with default arguments; a mismatch
            // fails with NoSuchMethodException on first use.
            val localConstructor: Constructor<UserProfile> = this.constructorRef ?:
                UserProfile::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Passing null for the marker follows the convention for that synthetic parameter;
            // with bit 9 still set, the inviteCode argument, null on this path, is ignored and the
            // default is used.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                emailVerified ?: throw Util.missingProperty("emailVerified", "emailVerified", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                registerIp ?: throw Util.missingProperty("registerIp", "registerIp", reader),
                registerCountryCode ?: throw Util.missingProperty("registerCountryCode", "registerCountryCode", reader),
                registerRegion ?: throw Util.missingProperty("registerRegion", "registerRegion", reader),
                inviteCode, mask0, null)
            }
    }

    /**
     * This adapter has no null handling of its own; nullSafe() must wrap it before a null can be
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: UserProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("emailVerified")
        booleanAdapter.toJson(writer, value_.emailVerified)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("registerIp")
        stringAdapter.toJson(writer, value_.registerIp)
        writer.name("registerCountryCode")
        stringAdapter.toJson(writer, value_.registerCountryCode)
        writer.name("registerRegion")
        stringAdapter.toJson(writer, value_.registerRegion)
        writer.name("inviteCode")
        // A null inviteCode goes through the nullable delegate and is written as a JSON null
        // value.
        nullableStringAdapter.toJson(writer, value_.inviteCode)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "UserProfile" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("UserProfile").append(')')
    }
}
