/*
 * Converts NavItemDto to and from a JSON object with nine keys. Reading walks the object once and
 * routes each known key, by its index in the options table, into a nullable local. It then checks
 * that all nine were seen before calling the constructor. Because NavItemDto declares no defaults,
 * no mask or reflective constructor is needed. Writing emits all nine keys in declaration order.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class NavItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NavItemDto>() {

    /**
     * Each name's position here is the index that selectName returns and that the when branches in
     * fromJson match, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "categoryId",
        "iconUrl",
        "name",
        "description",
        "jumpUrl",
        "weight",
        "hotSort",
        "recommended"
    )

    /**
     * One string adapter serves all six string fields, and the name passed in only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This adapter is shared by weight and hotSort.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "weight")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "recommended")

    override fun fromJson(reader: JsonReader): NavItemDto {
        reader.beginObject()
        // Null in these locals means the key has not been seen yet, and the checks after the loop
        // rely on that.
        var id: String? = null
        var categoryId: String? = null
        var iconUrl: String? = null
        var name: String? = null
        var description: String? = null
        var jumpUrl: String? = null
        var weight: Int? = null
        var hotSort: Int? = null
        var recommended: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key appears twice, the later value overwrites the earlier one.
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails here with unexpectedNull, which is a
                    // different error from the missingProperty raised below for an absent key.
                    if (id == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    if (categoryId == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("categoryId", "categoryId", reader)
                    }
                }

                2 -> {
                    iconUrl = stringAdapter.fromJson(reader)
                    if (iconUrl == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("iconUrl", "iconUrl", reader)
                    }
                }

                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
                    }
                }

                4 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("description", "description", reader)
                    }
                }

                5 -> {
                    jumpUrl = stringAdapter.fromJson(reader)
                    if (jumpUrl == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("jumpUrl", "jumpUrl", reader)
                    }
                }

                6 -> {
                    // Numeric fields pass the same null check as the strings, so a JSON null is
                    // never turned into zero.
                    weight = intAdapter.fromJson(reader)
                    if (weight == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("weight", "weight", reader)
                    }
                }

                7 -> {
                    hotSort = intAdapter.fromJson(reader)
                    if (hotSort == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("hotSort", "hotSort", reader)
                    }
                }

                8 -> {
                    // Recommended has no false default, so a null or absent value fails.
                    recommended = booleanAdapter.fromJson(reader)
                    if (recommended == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("recommended", "recommended", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Once the object closes, each property is checked in declaration order and the first
        // absent one throws. For example, {"id":"a"} fails on categoryId.
        val resolvedId = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
        val resolvedCategoryId = categoryId ?: throw com.squareup.moshi.internal.Util.missingProperty("categoryId", "categoryId", reader)
        val resolvedIconUrl = iconUrl ?: throw com.squareup.moshi.internal.Util.missingProperty("iconUrl", "iconUrl", reader)
        val resolvedName = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader)
        val resolvedDescription = description ?: throw com.squareup.moshi.internal.Util.missingProperty("description", "description", reader)
        val resolvedJumpUrl = jumpUrl ?: throw com.squareup.moshi.internal.Util.missingProperty("jumpUrl", "jumpUrl", reader)
        val resolvedWeight = weight ?: throw com.squareup.moshi.internal.Util.missingProperty("weight", "weight", reader)
        val resolvedHotSort = hotSort ?: throw com.squareup.moshi.internal.Util.missingProperty("hotSort", "hotSort", reader)
        val resolvedRecommended = recommended ?: throw com.squareup.moshi.internal.Util.missingProperty("recommended", "recommended", reader)

        // All nine values are non-null at this point, so the constructor is called directly.
        return NavItemDto(
            id = resolvedId,
            categoryId = resolvedCategoryId,
            iconUrl = resolvedIconUrl,
            name = resolvedName,
            description = resolvedDescription,
            jumpUrl = resolvedJumpUrl,
            weight = resolvedWeight,
            hotSort = resolvedHotSort,
            recommended = resolvedRecommended,
        )
    }

    override fun toJson(writer: JsonWriter, value: NavItemDto?) {
        // Null values are rejected, so writing a null needs the nullSafe wrapper named in the
        // message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("jumpUrl")
        stringAdapter.toJson(writer, value.jumpUrl)
        writer.name("weight")
        intAdapter.toJson(writer, value.weight)
        writer.name("hotSort")
        intAdapter.toJson(writer, value.hotSort)
        writer.name("recommended")
        booleanAdapter.toJson(writer, value.recommended)
        writer.endObject()
    }

    /**
     * Names the adapter in debug output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(NavItemDto)"
}
