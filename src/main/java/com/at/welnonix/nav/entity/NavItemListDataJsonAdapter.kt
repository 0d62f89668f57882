/*
 * Converts NavItemListData to and from JSON with the keys items and page. Reading tracks in a bit
 * mask which keys appeared, rejecting a JSON null for items but accepting one for page. It then
 * calls either the primary constructor or the reflective default-argument constructor, so absent
 * keys take their defaults. Writing emits both keys.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Objects
import kotlin.jvm.Volatile

class NavItemListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NavItemListData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "page")

    private val listOfNavItemDtoAdapter: JsonAdapter<List<NavItemDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                NavItemDto::class.java,
            ),
            emptySet(),
            "items",
        )

    private val nullableNavPageInfoAdapter: JsonAdapter<NavPageInfo?> =
        moshi.adapter(NavPageInfo::class.java, emptySet(), "page")

    override fun fromJson(reader: JsonReader): NavItemListData {
        reader.beginObject()
        var items: List<NavItemDto>? = null
        var page: NavPageInfo? = null
        // Bit 0 stands for items and bit 1 for page, and a set bit means that parameter still
        // takes its default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    items = listOfNavItemDtoAdapter.fromJson(reader)
                    if (items == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "items",
                            "items",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    page = nullableNavPageInfoAdapter.fromJson(reader)
                    // The page bit is cleared even when the value is JSON null, so an explicit
                    // null is passed through rather than defaulted. In this class both cases give
                    // null.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC has bits 0 and 1 cleared, meaning both keys were read. For example,
        // {"page":null} gives 0xFFFFFFFD, so items falls back to the empty list through the
        // constructor below.
        return if (mask == 0xFFFFFFFC.toInt()) {
            NavItemListData(
                items = items!!,
                page = page,
            )
        } else {
            val constructor = constructorRef
                ?: NavItemListData::class.java.getDeclaredConstructor(
                    List::class.java,
                    NavPageInfo::class.java,
                    Integer.TYPE,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            constructor.newInstance(items, page, mask, null)
        }
    }

    /**
     * The constructor is cached after the first reflective lookup and reused by later calls, and
     * it is volatile so threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<NavItemListData>? = null

    override fun toJson(writer: JsonWriter, value: NavItemListData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfNavItemDtoAdapter.toJson(writer, value.items)
        writer.name("page")
        // Page goes through the nullable adapter, so a null value is handed over rather than
        // rejected.
        nullableNavPageInfoAdapter.toJson(writer, value.page)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NavItemListData)"
}
