/*
 * Converts AppVersionData to and from a JSON object with one required "versions" array. Each
 * element goes through the AppVersionInfo list adapter that Moshi supplies. fromJson matches names
 * against a one-entry options table and skips every other field. It fails if versions is null or
 * absent, and toJson refuses a null value.
 */
package com.at.welnonix.update.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppVersionDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppVersionData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("versions")

    /**
     * Looked up once at construction from the parameterized List<AppVersionInfo> type.
     */
    private val listOfAppVersionInfoAdapter: JsonAdapter<List<AppVersionInfo>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AppVersionInfo::class.java), emptySet(), "versions")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter").append('(').append("AppVersionData").append(')')
        }

    override fun fromJson(reader: JsonReader): AppVersionData {
        var versions: List<AppVersionInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for any name not in options, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once instead of counting as missing.
                    versions = listOfAppVersionInfoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("versions", "versions", reader)
                }
            }
        }
        reader.endObject()
        // If the key never appeared, versions is still null and missingProperty is thrown.
        return AppVersionData(
            versions = versions ?: throw Util.missingProperty("versions", "versions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppVersionData?) {
        // Null input is rejected; nullSafe() would write a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("versions")
        listOfAppVersionInfoAdapter.toJson(writer, value_.versions)
        writer.endObject()
    }
}
