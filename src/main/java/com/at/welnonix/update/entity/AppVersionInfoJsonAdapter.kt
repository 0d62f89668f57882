/*
 * Reads and writes AppVersionInfo as a JSON object, one field at a time. fromJson maps each name
 * to an index in options and reads it with the adapter for that type. It also clears a bit in
 * mask0 for each optional field it sees, while required fields throw if they are null or absent.
 * When all five optional fields were seen it calls the constructor directly; otherwise it calls
 * Kotlin's defaults constructor through reflection, passing the mask so that absent fields take
 * their declared defaults. toJson names all nine fields in declaration order.
 */
package com.at.welnonix.update.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AppVersionInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppVersionInfo>() {
    /**
     * The order of these names fixes the index selectName returns: 0 for platform through 8 for
     * publishedAt, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform",
            "version", "buildCode", "downloadUrl", "fileSha256", "fileSizeBytes",
            "releaseNotes", "forceUpdate", "publishedAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "platform")

    /**
     * buildCode uses the primitive int type, while the optional longs and booleans use boxed types
     * so that they can hold null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "buildCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "fileSha256")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "fileSizeBytes")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "forceUpdate")

    @Volatile
    private var constructorRef: Constructor<AppVersionInfo>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter").append('(').append("AppVersionInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): AppVersionInfo {
        var platform: String? = null
        var version: String? = null
        var buildCode: Int? = null
        var downloadUrl: String? = null
        var fileSha256: String? = null
        var fileSizeBytes: Long? = null
        var releaseNotes: String? = null
        var forceUpdate: Boolean? = null
        var publishedAt: Long? = null
        // All bits start set; reading optional field n (4 to 8) clears bit n, that is 0x10 through
        // 0x100.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown fields are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For a required field, an explicit null throws unexpectedNull right away.
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                            "platform", reader)
                }
                1 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                }
                2 -> {
                    buildCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildCode",
                            "buildCode", reader)
                }
                3 -> {
                    downloadUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("downloadUrl", "downloadUrl", reader)
                }
                4 -> {
                    fileSha256 = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks the field as supplied, even when the value read was
                    // null.
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    fileSizeBytes = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    releaseNotes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                7 -> {
                    forceUpdate = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }
                8 -> {
                    publishedAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties present: call the primary constructor directly
        if (mask0 == 0x01f0.inv()) {
            // ~0x1f0 means bits 4 to 8 are all cleared; the required fields are still checked, and
            // missingProperty is thrown for any that never appeared.
            return AppVersionInfo(
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                buildCode = buildCode ?: throw Util.missingProperty("buildCode", "buildCode", reader),
                downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "downloadUrl",
                        reader),
                fileSha256 = fileSha256,
                fileSizeBytes = fileSizeBytes,
                releaseNotes = releaseNotes,
                forceUpdate = forceUpdate,
                publishedAt = publishedAt
            )
        } else {
            // Example: if only fileSha256 and forceUpdate were read, mask0 is ~0x90 (-145), not
            // ~0x1f0 (-497), so this branch runs. The defaults constructor takes the nine
            // properties, then an int mask and a DefaultConstructorMarker, and each set bit
            // selects the declared default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: AppVersionInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                        String::class.java, Long::class.javaObjectType, String::class.java,
                        Boolean::class.javaObjectType, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Later reads reuse the stored constructor instead of calling
                        // getDeclaredConstructor again.
                        this.constructorRef = it }
            // A missing required field throws before newInstance runs; the trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(platform ?: throw Util.missingProperty("platform", "platform", reader),
                version ?: throw Util.missingProperty("version", "version", reader),
                buildCode ?: throw Util.missingProperty("buildCode", "buildCode", reader),
                downloadUrl ?: throw Util.missingProperty("downloadUrl", "downloadUrl", reader),
                fileSha256,
                fileSizeBytes,
                releaseNotes,
                forceUpdate,
                publishedAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppVersionInfo?) {
        // Null input is rejected; nullSafe() would write a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // With Moshi's writer, a null optional value is dropped together with its name unless
        // serializeNulls is enabled.
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("buildCode")
        intAdapter.toJson(writer, value_.buildCode)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("fileSha256")
        nullableStringAdapter.toJson(writer, value_.fileSha256)
        writer.name("fileSizeBytes")
        nullableLongAdapter.toJson(writer, value_.fileSizeBytes)
        writer.name("releaseNotes")
        nullableStringAdapter.toJson(writer, value_.releaseNotes)
        writer.name("forceUpdate")
        nullableBooleanAdapter.toJson(writer, value_.forceUpdate)
        writer.name("publishedAt")
        nullableLongAdapter.toJson(writer, value_.publishedAt)
        writer.endObject()
    }
}
