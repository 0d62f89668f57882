/*
 * Converts between JSON and UserProfileSnapshotFile with Moshi, reading and writing a single users
 * object whose values go to whatever adapter Moshi supplies for UserProfileSnapshotEntry. fromJson
 * records in a one-bit mask whether users appeared. It then uses the plain constructor, or the
 * cached default-argument constructor so that a missing users becomes an empty map.
 */
package com.at.welnonix.mine.manager

import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import unnamed.Preconditions

class UserProfileSnapshotFileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileSnapshotFile>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("users")

    /**
     * Built for Map<String, UserProfileSnapshotEntry>, so each value is parsed by the entry
     * adapter that Moshi resolves.
     */
    private val mapOfStringUserProfileSnapshotEntryAdapter: JsonAdapter<Map<String, UserProfileSnapshotEntry>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                UserProfileSnapshotEntry::class.java,
            ),
            emptySet(),
            "users",
        )

    /**
     * Looked up once, on the first object without users, and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfileSnapshotFile>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileSnapshotFile)"

    override fun fromJson(reader: JsonReader): UserProfileSnapshotFile {
        reader.beginObject()

        var users: Map<String, UserProfileSnapshotEntry>? = null
        // A bit left set in the mask marks a parameter that keeps its default value.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for users throws instead of defaulting to an empty map.
                    users = mapOfStringUserProfileSnapshotEntryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("users", "users", reader)
                    mask = mask and -2
                }
            }
        }

        reader.endObject()

        // -2 means bit 0 was cleared by reading users, and the null check above makes the non-null
        // assertion hold.
        return if (mask == -2) {
            UserProfileSnapshotFile(
                users = users!!,
            )
        } else {
            val constructor =
                constructorRef
                    ?: UserProfileSnapshotFile::class.java
                        .getDeclaredConstructor(
                            Map::class.java,
                            Int::class.javaPrimitiveType,
                            DefaultConstructorMarker::class.java,
                        ).also { constructorRef = it }

            // Here mask is still -1, so the constructor applies the default for users; null fills
            // the marker slot.
            constructor.newInstance(
                users,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserProfileSnapshotFile?,
    ) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("users")
        mapOfStringUserProfileSnapshotEntryAdapter.toJson(writer, value_.users)

        writer.endObject()
    }
}
