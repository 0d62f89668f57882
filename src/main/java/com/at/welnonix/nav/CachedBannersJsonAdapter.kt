/*
 * Converts CachedBanners to and from a JSON object with a single key, items, and hands each list
 * element to the BannerItem adapter that Moshi supplies. While reading, a bit mask records whether
 * items appeared. When the key is absent, the class default, an empty list, is used. An explicit
 * null is rejected instead. Writing always emits the key, so output read back by fromJson gives an
 * equal object.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.ApiServiceExt
import unnamed.Preconditions

class CachedBannersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CachedBanners>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Looked up once per adapter for the parameterized List<BannerItem> type. The name items only
     * labels errors reported by that adapter.
     */
    private val listOfBannerItemAdapter: JsonAdapter<List<BannerItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BannerItem::class.java), emptySet(), "items")

    /**
     * Holds the reflective constructor lookup after first use. Volatile makes a stored reference
     * visible to other threads. A race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CachedBanners>? = null

    override fun fromJson(reader: JsonReader): CachedBanners {
        reader.beginObject()
        var items: List<BannerItem>? = null
        // All bits set means every property is still missing. Reading items clears bit 0, so -1
        // and -2 gives -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfBannerItemAdapter.fromJson(reader)
                    // A present but null items value is an error rather than a cue to fall back to
                    // the default.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    mask0 = mask0 and -2
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail the
                    // read. A repeated items key replaces the earlier list.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means items was read, so the plain constructor suffices. For {} the mask stays -1,
        // and the defaults constructor gets null items with mask -1, which yields an empty list.
        if (mask0 == -2) {
            return CachedBanners(
                items = items!!
            )
        } else {
            // Missing properties: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<CachedBanners> = constructorRef ?: CachedBanners::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CachedBanners?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("items")
        listOfBannerItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The count passed, 35, equals the character length of the literal.
     */
    override fun toString(): String = ApiServiceExt.sizedString(35, "GeneratedJsonAdapter(CachedBanners)")
}
