package com.at.common.widget.binder.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.JsonDataExceptions
import unnamed.JsonReader
import unnamed.JsonWriter

class BasePlayLineJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BasePlayLine>() {

    /**
     * The order of these names fixes the indices that selectName returns: 0 is addedTime and 12 is
     * videoID. Reordering the list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addedTime", "clarityCode",
        "clarityName", "createAt", "file", "id", "sign", "siteID", "sort", "status", "title",
        "updateAt", "videoID")

    /**
     * One Int adapter is shared by all seven Int properties, and one String adapter by all six
     * String properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "addedTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "clarityCode")

    override fun toString(): String =
        "GeneratedJsonAdapter(BasePlayLine)"

    /**
     * Every local starts as null so an absent key can be told apart from one that was read. If a
     * key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): BasePlayLine {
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
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws right away rather than leaving the field unset.
                    addedTime = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "addedTime", "addedTime", reader)
                }
                1 -> {
                    clarityCode = this.stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "clarityCode", "clarityCode", reader)
                }
                2 -> {
                    clarityName = this.stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "clarityName", "clarityName", reader)
                }
                3 -> {
                    createAt = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "createAt", "createAt", reader)
                }
                4 -> {
                    // The error reports the property as "file_", while the JSON key is "file".
                    file = this.stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "file_", "file", reader)
                }
                5 -> {
                    id = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("id", "id",
                        reader)
                }
                6 -> {
                    sign = this.stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("sign",
                        "sign", reader)
                }
                7 -> {
                    siteID = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("siteID",
                        "siteID", reader)
                }
                8 -> {
                    sort = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("sort",
                        "sort", reader)
                }
                9 -> {
                    status = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("status",
                        "status", reader)
                }
                10 -> {
                    title = this.stringAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull("title",
                        "title", reader)
                }
                11 -> {
                    updateAt = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "updateAt", "updateAt", reader)
                }
                12 -> {
                    videoID = this.intAdapter.fromJson(reader) ?: throw JsonDataExceptions.unexpectedNull(
                        "videoID", "videoID", reader)
                }
            }
        }
        // After the object closes, any local still null means its key never appeared, and that
        // throws missingProperty. Checks run in constructor order, so only the first absent
        // property is reported. For example, an object lacking both "sign" and "title" reports
        // "sign".
        reader.endObject()
        return BasePlayLine(
            addedTime = addedTime ?: throw JsonDataExceptions.missingProperty("addedTime", "addedTime", reader),
            clarityCode = clarityCode ?: throw JsonDataExceptions.missingProperty("clarityCode", "clarityCode", reader),
            clarityName = clarityName ?: throw JsonDataExceptions.missingProperty("clarityName", "clarityName", reader),
            createAt = createAt ?: throw JsonDataExceptions.missingProperty("createAt", "createAt", reader),
            file = file ?: throw JsonDataExceptions.missingProperty("file_", "file", reader),
            id = id ?: throw JsonDataExceptions.missingProperty("id", "id", reader),
            sign = sign ?: throw JsonDataExceptions.missingProperty("sign", "sign", reader),
            siteID = siteID ?: throw JsonDataExceptions.missingProperty("siteID", "siteID", reader),
            sort = sort ?: throw JsonDataExceptions.missingProperty("sort", "sort", reader),
            status = status ?: throw JsonDataExceptions.missingProperty("status", "status", reader),
            title = title ?: throw JsonDataExceptions.missingProperty("title", "title", reader),
            updateAt = updateAt ?: throw JsonDataExceptions.missingProperty("updateAt", "updateAt", reader),
            videoID = videoID ?: throw JsonDataExceptions.missingProperty("videoID", "videoID", reader)
        )
    }

    /**
     * A null value throws here. To write null, callers must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BasePlayLine?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All thirteen keys are written in a fixed order under the same names fromJson reads,
            // so the output parses back into an equal object.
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
