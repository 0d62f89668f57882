/*
 * Converts between JSON objects and UserProfileSnapshotEntry with Moshi, matching keys against the
 * seven names in options. fromJson reads keys in any order and skips unknown ones. It records in a
 * bit mask which optional fields appeared. It then calls either the plain constructor or, through
 * a cached reflective lookup, Kotlin's default-argument constructor, so absent fields keep their
 * declared defaults. toJson writes the fields in a fixed order.
 */
package com.at.welnonix.mine.manager

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import unnamed.Preconditions

class UserProfileSnapshotEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileSnapshotEntry>() {
    /**
     * The order here is the index selectName returns, and it must match the branches of the when
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userId",
            "email",
            "name",
            "nickname",
            "inviteCode",
            "headImg",
            "updatedAt",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "updatedAt")

    /**
     * Cached after the first fromJson that needs the default-argument constructor; concurrent
     * first calls may each look it up, and either result behaves the same.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfileSnapshotEntry>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileSnapshotEntry)"

    override fun fromJson(reader: JsonReader): UserProfileSnapshotEntry {
        reader.beginObject()

        var userId: String? = null
        var email: String? = null
        var name: String? = null
        var nickname: String? = null
        var inviteCode: String? = null
        var headImg: String? = null
        var updatedAt: Long = 0L
        // A bit left set in the mask marks a parameter that keeps its default value.
        var mask = -1

        // Bit 0 (userId) is never cleared because userId has no default; bits 1 to 6 are cleared
        // as email through updatedAt are read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for userId fails at once, while a missing userId key fails only when
                // the object is built.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    inviteCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    headImg = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    // A JSON null for updatedAt throws instead of falling back to 0.
                    updatedAt = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                    mask = mask and 64.inv()
                }
            }
        }

        reader.endObject()

        // -127 is -1 with bits 1 to 6 cleared, which means all six optional fields were present,
        // so the plain constructor needs no defaults.
        return if (mask == -127) {
            UserProfileSnapshotEntry(
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                email = email,
                name = name,
                nickname = nickname,
                inviteCode = inviteCode,
                headImg = headImg,
                updatedAt = updatedAt,
            )
        } else {
            // Example: reading only userId and email gives mask -3, so this constructor fills name
            // through updatedAt with their declared defaults.
            val constructor =
                constructorRef
                    ?: UserProfileSnapshotEntry::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            DefaultConstructorMarker::class.java,
                        ).also { constructorRef = it }

            // userId is checked again because a missing key leaves it null; mask goes in as the
            // int argument and null fills the marker slot.
            constructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                email,
                name,
                nickname,
                inviteCode,
                headImg,
                updatedAt,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserProfileSnapshotEntry?,
    ) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)

        // Null optional fields go through nullValue(), which a JsonWriter drops along with the
        // name unless serializeNulls is on.
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)

        writer.name("inviteCode")
        nullableStringAdapter.toJson(writer, value_.inviteCode)

        writer.name("headImg")
        nullableStringAdapter.toJson(writer, value_.headImg)

        writer.name("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)

        writer.endObject()
    }
}
