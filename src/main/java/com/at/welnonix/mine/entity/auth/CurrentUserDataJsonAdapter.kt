/*
 * Converts CurrentUserData to and from JSON with Moshi. fromJson reads keys in any order into
 * locals, skips unknown ones, and records in a bit mask which optional keys appeared. When all
 * five optional keys appeared, it builds the object through the primary constructor. Otherwise it
 * uses the Kotlin default-argument constructor, found by reflection and cached in constructorRef.
 * toJson writes the six properties in declaration order, and both directions hand the nested
 * profile to the UserProfile adapter obtained from Moshi at construction.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class CurrentUserDataJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentUserData>() {
    /**
     * Key order here fixes the indexes that selectName returns, so the when branches in fromJson
     * must follow the same order; a key not in this list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "hasPendingReplyTicket", "channelWebsiteUrl", "boundInviteCode", "shareText", "showDisconnectProtection")
    private val userProfileAdapter: JsonAdapter<UserProfile> = moshi.adapter(UserProfile::class.java, emptySet(), "user")
    /**
     * Shared by both Boolean? properties; the boxed type lets a JSON null decode to null instead
     * of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasPendingReplyTicket")
    /**
     * Shared by all three String? properties, even though only the first property's name is passed
     * here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channelWebsiteUrl")
    /**
     * Caches the reflectively found default-argument constructor; concurrent first calls may each
     * look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<CurrentUserData>? = null

    override fun fromJson(reader: JsonReader): CurrentUserData {
        var user: UserProfile? = null
        var hasPendingReplyTicket: Boolean? = null
        var channelWebsiteUrl: String? = null
        var boundInviteCode: String? = null
        var shareText: String? = null
        var showDisconnectProtection: Boolean? = null
        // Starts with every bit set, and clearing bit n marks constructor parameter n as supplied.
        // For JSON holding only user and shareText, mask becomes -1 and not 0x10, i.e. 0xFFFFFFEF,
        // so the default-argument path runs. Bit 0 stays set because user has no default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null for user fails at once, while an absent user fails only
                // after the object is closed.
                0 -> user = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                // An explicit null is stored and still counts as supplied, so its bit is cleared.
                1 -> { hasPendingReplyTicket = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { channelWebsiteUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { boundInviteCode = nullableStringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { shareText = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { showDisconnectProtection = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x20.inv() }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used directly
        if (mask == 0xFFFFFFC1.toInt()) {
            // 0xFFFFFFC1 is -1 with 0x3E cleared, meaning bits 1 through 5 were all cleared.
            return CurrentUserData(user = user ?: throw Util.missingProperty("user", "user", reader), hasPendingReplyTicket = hasPendingReplyTicket, channelWebsiteUrl = channelWebsiteUrl, boundInviteCode = boundInviteCode, shareText = shareText, showDisconnectProtection = showDisconnectProtection)
        } else {
            val localConstructor = constructorRef ?: CurrentUserData::class.java.getDeclaredConstructor(
                UserProfile::class.java, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
            // Bits still set in mask tell the synthetic constructor which parameters take their
            // defaults; the trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                user ?: throw Util.missingProperty("user", "user", reader),
                hasPendingReplyTicket, channelWebsiteUrl, boundInviteCode,
                shareText, showDisconnectProtection, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CurrentUserData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All six keys are written in declaration order; whether null values actually appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("user"); userProfileAdapter.toJson(writer, value_.user)
        writer.name("hasPendingReplyTicket"); nullableBooleanAdapter.toJson(writer, value_.hasPendingReplyTicket)
        writer.name("channelWebsiteUrl"); nullableStringAdapter.toJson(writer, value_.channelWebsiteUrl)
        writer.name("boundInviteCode"); nullableStringAdapter.toJson(writer, value_.boundInviteCode)
        writer.name("shareText"); nullableStringAdapter.toJson(writer, value_.shareText)
        writer.name("showDisconnectProtection"); nullableBooleanAdapter.toJson(writer, value_.showDisconnectProtection)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CurrentUserData)"
}
