/*
 * Converts RegisterData to and from a JSON object with the keys user, evictedDeviceId and
 * evictedDeviceClientId. The user object is delegated to Moshi's adapter for UserProfile, so
 * nested parsing and writing follow that adapter; the id uses longAdapter and the client id uses
 * nullableStringAdapter. fromJson collects values while scanning keys and builds RegisterData
 * after endObject. toJson writes the three keys in that order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

internal class RegisterDataJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterData>() {
    /**
     * Indices 0, 1 and 2 from selectName follow this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "evictedDeviceId",
      "evictedDeviceClientId")

    private val userProfileAdapter: JsonAdapter<UserProfile> =
            moshi.adapter(UserProfile::class.java, emptySet(), "user")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "evictedDeviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "evictedDeviceClientId")

    /**
     * 34 is the exact length of GeneratedJsonAdapter(RegisterData).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RegisterData").append(')') }

    override fun fromJson(reader: JsonReader): RegisterData {
        var user: UserProfile? = null
        var evictedDeviceId: Long? = null
        var evictedDeviceClientId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null user or id is rejected at once; an absent one is caught after the loop.
                0 -> user = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                  "user", reader)
                1 -> evictedDeviceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "evictedDeviceId", "evictedDeviceId", reader)
                // This property has no default, so a missing key and an explicit null both leave
                // it null, and no mask is needed.
                2 -> evictedDeviceClientId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RegisterData(
            user = user ?: throw Util.missingProperty("user", "user", reader),
            evictedDeviceId = evictedDeviceId ?: throw Util.missingProperty("evictedDeviceId",
                "evictedDeviceId", reader),
            evictedDeviceClientId = evictedDeviceClientId
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterData?) {
        // For null, returns without writing anything after calling Preconditions.throwNullPointer.
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("user")
        userProfileAdapter.toJson(writer, value_.user)
        writer.name("evictedDeviceId")
        longAdapter.toJson(writer, value_.evictedDeviceId)
        writer.name("evictedDeviceClientId")
        nullableStringAdapter.toJson(writer, value_.evictedDeviceClientId)
        writer.endObject()
    }
}
