/*
 * Converts BasePlayLine to and from one flat JSON object whose thirteen keys match the data class
 * properties. fromJson streams the object key by key and matches each name against the precomputed
 * options table. It stores each value in a nullable local and builds the data class only after
 * endObject, so the order of keys in the input does not matter. The eight Int properties share one
 * delegate adapter and the five String properties share another, both taken from the Moshi passed
 * to the constructor. A key set to JSON null or left out raises an error through Util instead of
 * producing a default.
 */
package com.at.common.widget.binder.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class BasePlayLineJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BasePlayLine>() {

    /**
     * Each name's position here is the index selectName returns in fromJson, so reordering this
     * list means renumbering every when branch; for example "id" is sixth and therefore handled by
     * branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addedTime", "clarityCode",
        "clarityName", "createAt", "file", "id", "sign", "siteID", "sort", "status", "title",
        "updateAt", "videoID")

    /**
     * One Int adapter serves all eight Int properties for both reading and writing, even though
     * only the first property is named in the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "addedTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "clarityCode")

    override fun toString(): String =
        "GeneratedJsonAdapter(BasePlayLine)"

    override fun fromJson(reader: JsonReader): BasePlayLine {
        // Every property starts as null, so after the loop null means the key never appeared; a
        // key seen twice keeps its last value.
        var addedTime: Int? = null
        var clarityCode: String? = null
        var clarityName: String? = null
        var createAt: Int? = null
        var file: String? = null
        var id: Int? = null
        var sign: String? = null
        var siteID: Int? = null
        var sort: Int? = null
        var status: Int? = null
        var title: String? = null
        var updateAt: Int? = null
        var videoID: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name when it matches an entry in options and returns that
            // entry's index; for an unknown key such as "extra" it returns -1 and leaves the name
            // unread.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both the name and its value, whatever its shape, must be skipped to keep the
                    // reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a JSON null value is rejected at once, because no
                    // property of BasePlayLine can hold null.
                    addedTime = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "addedTime", "addedTime", reader)
                }
                1 -> {
                    clarityCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clarityCode", "clarityCode", reader)
                }
                2 -> {
                    clarityName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clarityName", "clarityName", reader)
                }
                3 -> {
                    createAt = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createAt", "createAt", reader)
                }
                4 -> {
                    file = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "file_", "file", reader)
                }
                5 -> {
                    id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                6 -> {
                    sign = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sign",
                        "sign", reader)
                }
                7 -> {
                    siteID = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteID",
                        "siteID", reader)
                }
                8 -> {
                    sort = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort",
                        "sort", reader)
                }
                9 -> {
                    status = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                10 -> {
                    title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                11 -> {
                    updateAt = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updateAt", "updateAt", reader)
                }
                12 -> {
                    videoID = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoID", "videoID", reader)
                }
            }
        }
        // endObject runs before the checks below, so a missing property is reported only after the
        // whole object has been consumed.
        reader.endObject()
        // Any property still null here was absent from the input. The error names the first such
        // property in constructor order; for input lacking both sign and title, sign is reported.
        return BasePlayLine(
            addedTime = addedTime ?: throw Util.missingProperty("addedTime", "addedTime", reader),
            clarityCode = clarityCode ?: throw Util.missingProperty("clarityCode", "clarityCode", reader),
            clarityName = clarityName ?: throw Util.missingProperty("clarityName", "clarityName", reader),
            createAt = createAt ?: throw Util.missingProperty("createAt", "createAt", reader),
            file = file ?: throw Util.missingProperty("file_", "file", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            sign = sign ?: throw Util.missingProperty("sign", "sign", reader),
            siteID = siteID ?: throw Util.missingProperty("siteID", "siteID", reader),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            updateAt = updateAt ?: throw Util.missingProperty("updateAt", "updateAt", reader),
            videoID = videoID ?: throw Util.missingProperty("videoID", "videoID", reader)
        )
    }

    /**
     * Writes all thirteen properties in the same order as options, with no property left out.
     */
    override fun toJson(writer: JsonWriter, value: BasePlayLine?) {
        if (value == null) {
            // Null is refused here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("addedTime")
            this.intAdapter.toJson(writer, value.addedTime)
            writer.name("clarityCode")
            this.stringAdapter.toJson(writer, value.clarityCode)
            writer.name("clarityName")
            this.stringAdapter.toJson(writer, value.clarityName)
            writer.name("createAt")
            this.intAdapter.toJson(writer, value.createAt)
            writer.name("file")
            this.stringAdapter.toJson(writer, value.file)
            writer.name("id")
            this.intAdapter.toJson(writer, value.id)
            writer.name("sign")
            this.stringAdapter.toJson(writer, value.sign)
            writer.name("siteID")
            this.intAdapter.toJson(writer, value.siteID)
            writer.name("sort")
            this.intAdapter.toJson(writer, value.sort)
            writer.name("status")
            this.intAdapter.toJson(writer, value.status)
            writer.name("title")
            this.stringAdapter.toJson(writer, value.title)
            writer.name("updateAt")
            this.intAdapter.toJson(writer, value.updateAt)
            writer.name("videoID")
            this.intAdapter.toJson(writer, value.videoID)
            writer.endObject()
        }
    }
}
