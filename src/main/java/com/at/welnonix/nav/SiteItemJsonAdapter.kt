/*
 * Converts SiteItem values to and from JSON objects with Moshi. Reading matches each key against a
 * fixed name table, decodes its value with one of four delegate adapters and clears a bit in a
 * mask for each defaulted property seen. The mask then picks either the plain constructor or a
 * reflective call to the Kotlin default-argument constructor, looked up once and cached. Writing
 * emits all eight keys in a fixed order.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class SiteItemJsonAdapter(moshi: Moshi) : JsonAdapter<SiteItem>() {

    /**
     * Found by reflection on the first call that needs it; volatile so other threads see the
     * cached value, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SiteItem>? = null

    /**
     * selectName returns a key's index in this list, so the order must match the when branches in
     * fromJson; an unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "url", "description", "iconRes", "iconUrl", "recommended", "categoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "iconRes")

    /**
     * A separate nullable adapter, so an explicit JSON null for iconUrl is accepted instead of
     * raising unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iconUrl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "recommended")

    override fun fromJson(reader: JsonReader): SiteItem {
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var description: String? = null
        var iconRes: Int = 0
        var iconUrl: String? = null
        var recommended: Boolean = false
        var categoryId: String? = null
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // id, name and url clear no bit because they have no default: an explicit null
                // fails here with unexpectedNull, while a missing key fails after endObject with
                // missingProperty.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> {
                    description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    iconRes = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconRes", "iconRes", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // A JSON null still clears the bit, so it replaces the default instead of
                    // falling back to it.
                    iconUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    recommended = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommended", "recommended", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    categoryId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // Unknown keys are consumed with their values, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0x8, 0x10, 0x20, 0x40 and 0x80 cleared is 0xFFFFFF07, which is -249.
        if (mask == -249) {
            // Every parameter with a default value was present
            return SiteItem(id ?: throw Util.missingProperty("id", "id", reader),
                    name ?: throw Util.missingProperty("name", "name", reader),
                    url ?: throw Util.missingProperty("url", "url", reader),
                    description!!,
                    iconRes, iconUrl, recommended,
                    categoryId!!)
        }
        // Example: an object with only id, name, url and description leaves mask at -9, so this
        // path runs and the constructor supplies defaults for the four properties whose bits are
        // still set.
        val localConstructor: Constructor<SiteItem> = this.constructorRef
                ?: SiteItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.java, String::class.java, Boolean::class.java, String::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask and the null marker are the two extra parameters the synthetic constructor
        // declares after the eight properties.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                description, iconRes, iconUrl, recommended, categoryId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: SiteItem?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("iconRes")
        this.intAdapter.toJson(writer, value_.iconRes)
        writer.name("iconUrl")
        this.nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("recommended")
        this.booleanAdapter.toJson(writer, value_.recommended)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value_.categoryId)
        writer.endObject()
    }

    override fun toString(): String {
        // The first argument equals the length of the literal, 30 characters.
        return ApiServiceExt.sizedString(30, "GeneratedJsonAdapter(SiteItem)")
    }
}
