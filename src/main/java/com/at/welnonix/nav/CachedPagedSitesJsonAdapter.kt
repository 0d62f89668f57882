/*
 * Converts CachedPagedSites to and from a JSON object with two known keys, items and hasMore. The
 * list of NavSite goes through a Moshi list adapter and the flag through the primitive boolean
 * adapter. Each key clears its own bit in a shared mask while reading. The final mask decides
 * whether the direct constructor applies or the defaults constructor must fill absent properties.
 * Nulls for either key are rejected, and writing always emits both keys in a fixed order.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.at.welnonix.nav.entity.NavSite
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class CachedPagedSitesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CachedPagedSites>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "hasMore")

    private val listOfNavSiteAdapter: JsonAdapter<List<NavSite>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NavSite::class.java), emptySet(), "items")

    /**
     * Primitive boolean adapter. The name hasMore only labels its errors.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasMore")

    /**
     * Cached after the first read that lacks a key. Volatile makes the reference visible across
     * threads, and a racing lookup merely repeats.
     */
    @Volatile
    private var constructorRef: Constructor<CachedPagedSites>? = null

    override fun fromJson(reader: JsonReader): CachedPagedSites {
        var items: List<NavSite>? = null
        // Starts as false rather than null, so the defaults constructor gets a valid primitive
        // when the key is absent. The class default is then applied anyway.
        var hasMore: Boolean? = false
        // Bit 0 tracks items and bit 1 tracks hasMore. With both read, -1 and -2 and -3 gives -4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfNavSiteAdapter.fromJson(reader)
                    // A null list fails here, so the empty default is used only when the key is
                    // missing.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    mask0 = mask0 and -2
                }
                1 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                    // A null flag is likewise refused instead of being treated as false.
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "hasMore", reader)
                    }
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown keys are skipped with their values, and a repeated known key keeps
                    // its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both keys were present. {"items":[]} leaves -2, bit 1 set, so hasMore defaults
        // to false. {"hasMore":true} leaves -3, so items becomes an empty list.
        if (mask0 == -4) {
            return CachedPagedSites(
                items = items!!,
                hasMore = hasMore!!
            )
        } else {
            // Missing properties: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<CachedPagedSites> = constructorRef ?: CachedPagedSites::class.java.getDeclaredConstructor(List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                items,
                hasMore,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written, items first, so the output reads back to an equal object.
     */
    override fun toJson(writer: JsonWriter, value_: CachedPagedSites?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("items")
        listOfNavSiteAdapter.toJson(writer, value_.items)
        writer.name("hasMore")
        booleanAdapter.toJson(writer, value_.hasMore)
        writer.endObject()
    }

    /**
     * The count passed, 38, matches the literal's length.
     */
    override fun toString(): String = ApiServiceExt.sizedString(38, "GeneratedJsonAdapter(CachedPagedSites)")
}
