/*
 * Converts LoginInfo to and from JSON for Moshi. fromJson matches field names against a fixed
 * options table, collects values in locals and tracks supplied defaulted fields in a bit mask. It
 * then builds the object through the primary constructor, or through the defaults constructor
 * found by reflection when tokenRefresh is missing. toJson writes all three fields in a fixed
 * order.
 */
package com.at.welnonix.mine.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginInfo>() {
    /**
     * The index order here is what the when branches in fromJson match: 0 is userInfo, 1 is token,
     * 2 is tokenRefresh.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userInfo",
            "token",
            "tokenRefresh",
        )
    private val userInfoAdapter: JsonAdapter<UserInfo> =
        moshi.adapter(
            UserInfo::class.java,
            emptySet(),
            "userInfo",
        )
    /**
     * One String adapter serves both token and tokenRefresh.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "token",
        )

    /**
     * Volatile so a constructor looked up on one thread is seen by others; if two threads race,
     * both just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LoginInfo>? = null

    override fun fromJson(reader: JsonReader): LoginInfo {
        reader.beginObject()
        var userInfoNonNull: UserInfo? = null
        var token: String? = null
        var tokenRefresh: String? = null
        // Set bits mark constructor parameters left to their default values.
        var mask = -1

        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and that name and its value are
            // skipped, so unknown keys are ignored.
            when (reader.selectName(options)) {
                // A JSON null for any present field throws instead of being stored as null.
                0 -> userInfoNonNull = userInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userInfo", "userInfo", reader)
                1 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> {
                    tokenRefresh = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tokenRefresh", "tokenRefresh", reader)
                    // Clears bit 2 (value 4), the position of tokenRefresh among the constructor
                    // parameters: -1 becomes 0xfffffffb, marking it as supplied.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of 0xfffffffb means the only defaulted parameter was present, so the plain
        // constructor works; the cast on tokenRefresh holds because bit 2 is cleared only after it
        // is assigned.
        if (mask == 0xfffffffb.toInt()) {
            return LoginInfo(
                userInfo = userInfoNonNull ?: throw Util.missingProperty("userInfo", "userInfo", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader),
                tokenRefresh = tokenRefresh as String,
            )
        }
        // Reached when tokenRefresh was absent: the defaults constructor takes the three values,
        // the mask and a marker, and applies the default wherever a mask bit is set. Example: JSON
        // with only userInfo and token leaves the mask at -1, so tokenRefresh becomes "".
        val localConstructor: Constructor<LoginInfo> =
            this.constructorRef
                ?: LoginInfo::class.java.getDeclaredConstructor(
                    UserInfo::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // userInfo and token have no defaults, so a missing one still throws here.
        return localConstructor.newInstance(
            userInfoNonNull ?: throw Util.missingProperty("userInfo", "userInfo", reader),
            token ?: throw Util.missingProperty("token", "token", reader),
            tokenRefresh,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LoginInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three fields are written every time, including an empty tokenRefresh.
        writer.beginObject()
        writer.name("userInfo")
        userInfoAdapter.toJson(writer, value_.userInfo)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("tokenRefresh")
        stringAdapter.toJson(writer, value_.tokenRefresh)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginInfo)"
}
