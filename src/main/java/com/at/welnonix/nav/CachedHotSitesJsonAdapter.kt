/*
 * Maps CachedHotSites to and from a JSON object keyed by items, whose value is a list of SiteItem
 * handled by an adapter from Moshi. Reading loops over the object's names. It records the presence
 * of items in a bit mask, then builds the result either directly or through the defaults
 * constructor when items was absent. Writing emits the same single key.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class CachedHotSitesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CachedHotSites>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Requested once for List<SiteItem>. The field name only feeds error messages from that
     * adapter.
     */
    private val listOfSiteItemAdapter: JsonAdapter<List<SiteItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SiteItem::class.java), emptySet(), "items")

    /**
     * Lazily cached constructor. Volatile ensures other threads see the stored reference, and a
     * duplicate lookup under a race is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<CachedHotSites>? = null

    override fun fromJson(reader: JsonReader): CachedHotSites {
        reader.beginObject()
        var items: List<SiteItem>? = null
        // -1 marks every parameter as defaulted. Seeing items clears bit 0 and leaves -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfSiteItemAdapter.fromJson(reader)
                    // An explicit JSON null for items fails the read rather than producing an
                    // empty list.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    mask0 = mask0 and -2
                }
                -1 -> {
                    // Any other key is skipped with its value. If items repeats, the last value
                    // wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"items":[]} gives mask -2 and the direct constructor. {"other":1} keeps -1, so
        // items defaults to an empty list.
        if (mask0 == -2) {
            return CachedHotSites(
                items = items!!
            )
        } else {
            // Missing properties: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<CachedHotSites> = constructorRef ?: CachedHotSites::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                items,
                mask0,
                null
            )
        }
    }

    /**
     * Output always contains items, so a written value reads back unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: CachedHotSites?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("items")
        listOfSiteItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The count passed, 36, equals the literal's length.
     */
    override fun toString(): String = ApiServiceExt.sizedString(36, "GeneratedJsonAdapter(CachedHotSites)")
}
