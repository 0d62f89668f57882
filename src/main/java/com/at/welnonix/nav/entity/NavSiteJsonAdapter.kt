/*
 * Converts NavSite to and from JSON for all ten properties. fromJson collects values into nullable
 * locals and records in a bit mask which of the five defaulted properties appeared. When all five
 * appeared it calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, which is found by reflection and cached, so that absent properties take NavSite's
 * declared defaults. Required strings that are missing fail only after the object has been fully
 * read.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class NavSiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavSite>() {
    /**
     * The positions match both the when cases in fromJson and the NavSite constructor parameter
     * order, and the mask bits rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "url", "description", "category", "rank", "iconRes", "iconUrl", "recommended", "categoryId"
    )

    /**
     * This one adapter serves every non-null string, including categoryId. Only iconUrl's value is
     * stored without a null check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rank")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iconUrl")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "recommended")

    @Volatile
    private var constructorRef: Constructor<NavSite>? = null

    override fun fromJson(reader: JsonReader): NavSite {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var description: String? = null
        var category: String? = null
        // rank, iconRes and recommended start at their defaults and are only ever assigned
        // non-null values, so their !! below always has a value. categoryId starts as null and
        // reaches a constructor as null only when its mask bit asks for the default.
        var rank: Int? = 0
        var iconRes: Int? = 0
        var iconUrl: String? = null
        var recommended: Boolean? = false
        var categoryId: String? = null
        // All 32 bits start set. Bit i stands for constructor parameter i, and a bit still set
        // tells the defaults constructor to use that parameter's default. Only bits 5 to 9, the
        // defaulted properties, are ever cleared.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
                4 -> category = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category", "category", reader)
                5 -> {
                    rank = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rank", "rank", reader)
                    // Clearing bit 5 (0x20) marks rank as supplied, so its default is not used.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    iconRes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("iconRes", "iconRes", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // There is no null check here: an explicit null for iconUrl is kept and still
                    // counts as supplied.
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    recommended = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("recommended", "recommended", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    categoryId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()

        // Every property with a default value was present in the JSON
        return if (mask == 0xFFFFFC1F.toInt()) {
            // This branch is reached only when bits 5 through 9 are all clear: -1 minus 0x3E0
            // gives 0xFFFFFC1F, and then no reflection is needed.
            NavSite(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                rank = rank!!,
                iconRes = iconRes!!,
                iconUrl = iconUrl,
                recommended = recommended!!,
                categoryId = categoryId!!
            )
        } else {
            // If only rank was absent, for example, mask is 0xFFFFFC3F and this branch runs. The
            // lookup matches the ten property types plus the trailing int mask and marker
            // parameters of the defaults constructor.
            val ctor = constructorRef ?: NavSite::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                String::class.java, Boolean::class.javaPrimitiveType!!,
                String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Passing mask lets the constructor substitute 0 for a missing rank while keeping the
            // supplied values. The trailing null fills the marker parameter.
            ctor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                category ?: throw Util.missingProperty("category", "category", reader),
                rank, iconRes, iconUrl, recommended, categoryId, mask, null
            )
        }
    }

    /**
     * Writes every property in declaration order, with iconUrl going through the nullable adapter
     * because it may be null.
     */
    override fun toJson(writer: JsonWriter, value_: NavSite?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("iconRes")
        intAdapter.toJson(writer, value_.iconRes)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("recommended")
        booleanAdapter.toJson(writer, value_.recommended)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.endObject()
    }

    override fun toString(): String = ApiServiceExt.stringOf(29, "GeneratedJsonAdapter(NavSite)")
}
