/*
 * Converts BannerAdapter.BannerItem values to and from JSON objects with Moshi. fromJson records
 * in a bit mask which of the four defaulted properties (id, backgroundRes, imageUrl, jumpUrl)
 * appeared, then calls the primary constructor when all did, or a cached reflective
 * default-argument constructor otherwise. toJson writes all five keys in a fixed order.
 */
package com.at.welnonix.nav.adapter

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class BannerAdapter_BannerItemJsonAdapter(moshi: Moshi) : JsonAdapter<BannerAdapter.BannerItem>() {

    @Volatile
    private var constructorRef: Constructor<BannerAdapter.BannerItem>? = null

    /**
     * The index selectName returns is the position in this list, which the when branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "backgroundRes", "imageUrl", "jumpUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "backgroundRes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): BannerAdapter.BannerItem {
        var id: String? = null
        var title: String? = null
        var backgroundRes: Int = 0
        var imageUrl: String? = null
        var jumpUrl: String? = null
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit 0x1 is id's parameter position; a missing id takes the data class
                    // default of an empty string.
                    mask = mask and 0x1.inv()
                }
                // title has no default and no mask bit: null fails here, absence fails after
                // endObject.
                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> {
                    backgroundRes = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundRes", "backgroundRes", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    imageUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    jumpUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with 0x1, 0x4, 0x8 and 0x10 cleared is -1 - 29 = -30, so id!! cannot fail here
        // because id was read as non-null.
        if (mask == -30) {
            // Every parameter with a default value was present
            return BannerAdapter.BannerItem(id!!,
                    title ?: throw Util.missingProperty("title", "title", reader),
                    backgroundRes, imageUrl, jumpUrl)
        }
        // Example: {"title":"A"} leaves mask at -1, and the synthetic constructor, given the mask
        // and a null marker, fills every defaulted property from its default.
        val localConstructor: Constructor<BannerAdapter.BannerItem> = this.constructorRef
                ?: BannerAdapter.BannerItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        Int::class.java, String::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id,
                title ?: throw Util.missingProperty("title", "title", reader),
                backgroundRes, imageUrl, jumpUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BannerAdapter.BannerItem?) {
        if (value_ == null) {
            // A null value writes nothing; the message points callers to nullSafe().
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("backgroundRes")
        this.intAdapter.toJson(writer, value_.backgroundRes)
        writer.name("imageUrl")
        this.nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("jumpUrl")
        this.nullableStringAdapter.toJson(writer, value_.jumpUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The first argument equals the length of the literal, 46 characters.
        return ApiServiceExt.sizedString(46, "GeneratedJsonAdapter(BannerAdapter.BannerItem)")
    }
}
