package com.at.welnonix.mine.manager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import unnamed.CipherSuites
import unnamed.JsonDataExceptions
import unnamed.Preconditions
import unnamed.ed1
import unnamed.ld1

class UserProfileSnapshotEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileSnapshotEntry>() {
    /**
     * Each name's position here is the index the when branches in fromJson match on, so both lists
     * must change together.
     */
    private val options: CipherSuites =
        CipherSuites.of(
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

    @Volatile
    private var constructorRef: Constructor<UserProfileSnapshotEntry>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileSnapshotEntry)"

    override fun fromJson(reader: ed1): UserProfileSnapshotEntry {
        reader.d()

        var userId: String? = null
        var email: String? = null
        var name: String? = null
        var nickname: String? = null
        var inviteCode: String? = null
        var headImg: String? = null
        var updatedAt: Long = 0L
        // A bit left set in the mask marks a parameter that keeps its default value.
        var mask = -1

        while (reader.u()) {
            // A name outside options returns -1 and sets no field.
            when (reader.W(options)) {
                -1 -> {
                    reader.Y()
                    reader.Z()
                }
                // userId has no mask bit because it has no default: an explicit null fails here,
                // and absence fails at construction.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("userId", "userId", reader)
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Each optional field clears its own bit, 2 through 64, and bit 0 is never
                    // cleared.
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
                    updatedAt = longAdapter.fromJson(reader)
                        ?: throw JsonDataExceptions.unexpectedNull("updatedAt", "updatedAt", reader)
                    mask = mask and 64.inv()
                }
            }
        }

        reader.g()

        // -127 is -1 with bits 1 to 6 cleared, so every optional field was read and no defaults
        // apply. With only userId and email present, mask is -3 and the defaults constructor fills
        // the rest.
        return if (mask == -127) {
            UserProfileSnapshotEntry(
                userId = userId ?: throw JsonDataExceptions.missingProperty("userId", "userId", reader),
                email = email,
                name = name,
                nickname = nickname,
                inviteCode = inviteCode,
                headImg = headImg,
                updatedAt = updatedAt,
            )
        } else {
            // The Kotlin defaults constructor takes the fields, then the mask and a marker. This
            // signature must track the data class, or the lookup throws NoSuchMethodException.
            // Racing threads may each look it up and store an equivalent result.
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

            constructor.newInstance(
                userId ?: throw JsonDataExceptions.missingProperty("userId", "userId", reader),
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
        writer: ld1,
        value_: UserProfileSnapshotEntry?,
    ) {
        if (value_ == null) {
            // Null is refused here rather than written as JSON null.
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.d()

        writer.A("userId")
        stringAdapter.toJson(writer, value_.userId)

        // Every field goes to the writer, nulls included, in the same order as options.
        writer.A("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.A("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.A("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)

        writer.A("inviteCode")
        nullableStringAdapter.toJson(writer, value_.inviteCode)

        writer.A("headImg")
        nullableStringAdapter.toJson(writer, value_.headImg)

        writer.A("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)

        writer.p()
    }
}
