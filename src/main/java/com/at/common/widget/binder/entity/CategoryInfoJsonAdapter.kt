/*
 * Converts CategoryInfo objects to and from JSON with Moshi, using one delegate adapter per
 * property type and a reflective constructor cached across calls. Reading walks the JSON object
 * once. It matches each key against a fixed name table, stores the value in a local and clears
 * that key's bit in one of two int masks. When every key was present, the primary constructor is
 * called directly; otherwise the masks go to Kotlin's synthetic defaults constructor, so absent
 * properties take their declared defaults. Writing emits all 34 properties in the same table
 * order.
 */
package com.at.common.widget.binder.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is only used while the delegate adapters are created; it is not kept as a
 * property afterwards.
 */
class CategoryInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryInfo>() {
    /**
     * A name's position in this list is the index that selectName returns, and that index is both
     * the when branch number and the mask bit used below. Names 0 to 31 map to mask0 bits 0 to 31,
     * and names 32 and 33 map to mask1 bits 0 and 1. A new property must be added here, in
     * fromJson with its own bit, in the constructor type list and in toJson, each time at the same
     * position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isCollection",
        "IsSuppress",
        "actors",
        "albums",
        "alias",
        "area",
        "category",
        "chargingCoin",
        "collection",
        "createdAt",
        "definition",
        "directors",
        "duration",
        "filmTheme",
        "heat",
        "horizontalCover",
        "id",
        "intro",
        "label",
        "language",
        "name",
        "numEpisodes",
        "originId",
        "playLines",
        "praise",
        "score",
        "screenwriters",
        "serializeState",
        "showDate",
        "size",
        "state",
        "updateDate",
        "updatedAt",
        "verticalCover",
    )

    /**
     * The third argument only labels the adapter in Moshi's error messages; Boolean::class.java is
     * the primitive boolean type, matching the non-null isCollection property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isCollection",
    )

    /**
     * Boxed Int, so a JSON null reads as null instead of failing; this one instance serves every
     * nullable Int property, although it is labelled "IsSuppress".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "IsSuppress",
    )

    /**
     * Shared by every nullable String property; its "actors" label does not change which property
     * it reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "actors",
    )

    /**
     * Used for albums and playLines, whose JSON shape is left open: Moshi's Object adapter yields
     * maps for objects, lists for arrays and Double for numbers, and on writing it picks an
     * adapter from the value's runtime class.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        emptySet(),
        "albums",
    )

    /**
     * Primitive Int for the non-null id, matching the Int::class.javaPrimitiveType slot in the
     * constructor lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id",
    )

    @Volatile
    private var constructorRef: Constructor<CategoryInfo>? = null

    /**
     * Builds a new CategoryInfo for each JSON object. Keys may arrive in any order. A repeated key
     * overwrites the earlier value, and clearing its bit again changes nothing.
     */
    override fun fromJson(reader: JsonReader): CategoryInfo? {
        // Starts as false rather than null because newInstance cannot pass null into the primitive
        // boolean slot. When the key is absent, its mask bit stays set and the constructor ignores
        // this value in favour of the declared default.
        var isCollection: Boolean? = false
        var isSuppress: Int? = null
        var actors: String? = null
        var albums: Any? = null
        var alias: String? = null
        var area: String? = null
        var category: String? = null
        var chargingCoin: Int? = null
        var collection: Int? = null
        var createdAt: String? = null
        var definition: String? = null
        var directors: String? = null
        var duration: Int? = null
        var filmTheme: String? = null
        var heat: Int? = null
        var horizontalCover: String? = null
        // As with isCollection, 0 only fills the primitive int slot and is not used when "id" is
        // missing.
        var id: Int? = 0
        var intro: String? = null
        var label: String? = null
        var language: String? = null
        var name: String? = null
        var numEpisodes: Int? = null
        var originId: String? = null
        var playLines: Any? = null
        var praise: Int? = null
        var score: String? = null
        var screenwriters: String? = null
        var serializeState: Int? = null
        var showDate: String? = null
        var size: Int? = null
        var state: Int? = null
        var updateDate: String? = null
        var updatedAt: String? = null
        var verticalCover: String? = null
        // All bits start set, meaning the key has not been seen. A set bit handed to the synthetic
        // constructor tells it to use that parameter's declared default.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with the prepared options and returns its index, or
            // -1 for a key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Together, skipName and skipValue discard the unknown key and its whole
                    // value, nested content included, so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for this non-null property fails here with a
                    // JsonDataException naming the property and the reader's path, instead of
                    // reaching the constructor.
                    isCollection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isCollection",
                        "isCollection",
                        reader,
                    )
                    // 1.inv() is all ones except bit 0, so only this property's bit is cleared;
                    // each later branch uses the next power of two.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A JSON null is accepted and still clears the bit, so an explicit null
                    // replaces the property's default, while an absent key keeps the default.
                    isSuppress = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    actors = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    albums = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    area = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    chargingCoin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    collection = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    definition = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    directors = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    filmTheme = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    heat = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    horizontalCover = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32768).inv()
                }
                16 -> {
                    // Like isCollection, a literal null for id is rejected rather than replaced by
                    // the default.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                    mask0 = mask0 and (65536).inv()
                }
                17 -> {
                    intro = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (131072).inv()
                }
                18 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (262144).inv()
                }
                19 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (524288).inv()
                }
                20 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1048576).inv()
                }
                21 -> {
                    numEpisodes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (2097152).inv()
                }
                22 -> {
                    originId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4194304).inv()
                }
                23 -> {
                    playLines = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and (8388608).inv()
                }
                24 -> {
                    praise = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (16777216).inv()
                }
                25 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (33554432).inv()
                }
                26 -> {
                    screenwriters = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (67108864).inv()
                }
                27 -> {
                    serializeState = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (134217728).inv()
                }
                28 -> {
                    showDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (268435456).inv()
                }
                29 -> {
                    size = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (536870912).inv()
                }
                30 -> {
                    state = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1073741824).inv()
                }
                31 -> {
                    updateDate = nullableStringAdapter.fromJson(reader)
                    // Int.MIN_VALUE is the sign bit alone, so its inverse clears bit 31, the last
                    // bit mask0 can hold; the remaining properties use mask1.
                    mask0 = mask0 and Int.MIN_VALUE.inv()
                }
                32 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    verticalCover = nullableStringAdapter.fromJson(reader)
                    // Once both mask1 bits are cleared, mask1 is -1 with bits 0 and 1 off, which
                    // is -4. The completeness check compares against -4 rather than 0 because the
                    // upper 30 bits of mask1 are never cleared.
                    mask1 = mask1 and (2).inv()
                }
            }
        }
        // Consumes the closing brace after the loop, leaving the reader just past this object for
        // the caller.
        reader.endObject()
        // Every property was read: use the primary constructor; otherwise the synthetic one fills in defaults.
        if (mask0 == 0 && mask1 == -4) {
            // The !! calls cannot fail on this path: both bits being cleared means each key was
            // read, and reading null for either one throws earlier.
            return CategoryInfo(
                isCollection = isCollection!!,
                IsSuppress = isSuppress,
                actors = actors,
                albums = albums,
                alias = alias,
                area = area,
                category = category,
                chargingCoin = chargingCoin,
                collection = collection,
                createdAt = createdAt,
                definition = definition,
                directors = directors,
                duration = duration,
                filmTheme = filmTheme,
                heat = heat,
                horizontalCover = horizontalCover,
                id = id!!,
                intro = intro,
                label = label,
                language = language,
                name = name,
                numEpisodes = numEpisodes,
                originId = originId,
                playLines = playLines,
                praise = praise,
                score = score,
                screenwriters = screenwriters,
                serializeState = serializeState,
                showDate = showDate,
                size = size,
                state = state,
                updateDate = updateDate,
                updatedAt = updatedAt,
                verticalCover = verticalCover,
            )
        } else {
            // Copying the volatile field into a local reads it only once, so the rest of the
            // branch works with one non-null reference.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The types mirror the primary constructor parameter by parameter: primitive
                // classes where the property is non-null, boxed or reference classes otherwise.
                // After them come one int per 32 parameters for the masks and the
                // DefaultConstructorMarker that Kotlin appends to the synthetic constructor.
                localConstructor = CategoryInfo::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Any::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Any::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).apply {
                    // Stores the constructor found so later incomplete reads skip the reflective
                    // lookup.
                    this@CategoryInfoJsonAdapter.constructorRef = this
                }
            }
            // Arguments follow the same order, then both masks, then null for the marker. Example:
            // JSON with every key except "verticalCover" leaves mask0 at 0 and mask1 at -1 and not
            // 1, which is -2. Bit 1 stays set, so the constructor uses verticalCover's default and
            // takes every other argument as read.
            return localConstructor.newInstance(
                isCollection,
                isSuppress,
                actors,
                albums,
                alias,
                area,
                category,
                chargingCoin,
                collection,
                createdAt,
                definition,
                directors,
                duration,
                filmTheme,
                heat,
                horizontalCover,
                id,
                intro,
                label,
                language,
                name,
                numEpisodes,
                originId,
                playLines,
                praise,
                score,
                screenwriters,
                serializeState,
                showDate,
                size,
                state,
                updateDate,
                updatedAt,
                verticalCover,
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes one JSON object whose keys follow the options order. Each value goes through the same
     * delegate adapter used for reading, so the key order is fixed whatever the values are.
     */
    override fun toJson(
        writer: JsonWriter,
        value: CategoryInfo?,
    ) {
        // This adapter itself rejects a null CategoryInfo; writing null requires the nullSafe()
        // wrapper named in the message.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        // Every property is written, nullable ones included. The nullable delegates write JSON
        // null, and whether the key is then kept depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("isCollection")
        booleanAdapter.toJson(writer, value.isCollection)
        writer.name("IsSuppress")
        nullableIntAdapter.toJson(writer, value.IsSuppress)
        writer.name("actors")
        nullableStringAdapter.toJson(writer, value.actors)
        writer.name("albums")
        nullableAnyAdapter.toJson(writer, value.albums)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value.alias)
        writer.name("area")
        nullableStringAdapter.toJson(writer, value.area)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("chargingCoin")
        nullableIntAdapter.toJson(writer, value.chargingCoin)
        writer.name("collection")
        nullableIntAdapter.toJson(writer, value.collection)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("definition")
        nullableStringAdapter.toJson(writer, value.definition)
        writer.name("directors")
        nullableStringAdapter.toJson(writer, value.directors)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("filmTheme")
        nullableStringAdapter.toJson(writer, value.filmTheme)
        writer.name("heat")
        nullableIntAdapter.toJson(writer, value.heat)
        writer.name("horizontalCover")
        nullableStringAdapter.toJson(writer, value.horizontalCover)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("intro")
        nullableStringAdapter.toJson(writer, value.intro)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("numEpisodes")
        nullableIntAdapter.toJson(writer, value.numEpisodes)
        writer.name("originId")
        nullableStringAdapter.toJson(writer, value.originId)
        writer.name("playLines")
        nullableAnyAdapter.toJson(writer, value.playLines)
        writer.name("praise")
        nullableIntAdapter.toJson(writer, value.praise)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value.score)
        writer.name("screenwriters")
        nullableStringAdapter.toJson(writer, value.screenwriters)
        writer.name("serializeState")
        nullableIntAdapter.toJson(writer, value.serializeState)
        writer.name("showDate")
        nullableStringAdapter.toJson(writer, value.showDate)
        writer.name("size")
        nullableIntAdapter.toJson(writer, value.size)
        writer.name("state")
        nullableIntAdapter.toJson(writer, value.state)
        writer.name("updateDate")
        nullableStringAdapter.toJson(writer, value.updateDate)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("verticalCover")
        nullableStringAdapter.toJson(writer, value.verticalCover)
        writer.endObject()
    }

    /**
     * The initial capacity of 34 is exactly the length of "GeneratedJsonAdapter(CategoryInfo)": 21
     * characters, plus 12, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("CategoryInfo")
        append(')')
    }
}
