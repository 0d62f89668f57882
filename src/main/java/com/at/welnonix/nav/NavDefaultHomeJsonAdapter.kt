/*
 * Reads and writes NavDefaultHome JSON through one list adapter per element type, all created from
 * the Moshi instance when the adapter is built. fromJson tracks which of the four keys appeared in
 * a bit mask. With all four present it builds the object directly; otherwise it reflectively calls
 * the synthetic defaults constructor, caching that constructor in constructorRef. toJson emits
 * every key, including empty lists.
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

class NavDefaultHomeJsonAdapter(moshi: Moshi) : JsonAdapter<NavDefaultHome>() {
    /**
     * Positions here are the selectName results used in fromJson and the bit each key clears:
     * banners 0, categories 1, hotSites 2, sites 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banners",
        "categories", "hotSites", "sites")

    private val listOfBannerItemAdapter: JsonAdapter<List<BannerItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BannerItem::class.java),
        emptySet(), "banners")

    private val listOfCategoryItemAdapter: JsonAdapter<List<CategoryItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryItem::class.java),
        emptySet(), "categories")

    /**
     * Serves both hotSites and sites, which share the List<SiteItem> type.
     */
    private val listOfSiteItemAdapter: JsonAdapter<List<SiteItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SiteItem::class.java),
        emptySet(), "hotSites")

    /**
     * Looked up lazily and reused by later calls that have missing keys.
     */
    @Volatile
    private var constructorRef: Constructor<NavDefaultHome>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"NavDefaultHome"})"

    override fun fromJson(reader: JsonReader): NavDefaultHome {
        var banners: List<BannerItem>? = null
        var categories: List<CategoryItem>? = null
        var hotSites: List<SiteItem>? = null
        var sites: List<SiteItem>? = null
        // -1 sets every bit. Reading key n clears bit n, so after the loop the low four bits name
        // exactly the absent parameters.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed and ignored, so extra server fields don't
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a list throws instead of defaulting. Only a missing key
                    // reaches the default.
                    banners = listOfBannerItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("banners", "banners", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    categories = listOfCategoryItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("categories", "categories", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    hotSites = listOfSiteItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hotSites", "hotSites", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    sites = listOfSiteItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sites", "sites", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: a payload lacking only banners leaves mask at 0xfffffff1. Bit 0 is set, so the
        // reflective path substitutes emptyList() for banners.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return NavDefaultHome(
                banners = banners!!,
                categories = categories!!,
                hotSites = hotSites!!,
                sites = sites!!    )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Argument types mirror NavDefaultHome's four parameters, followed by the mask int
                // and the marker. The argument order passed to newInstance must match.
                localConstructor = NavDefaultHome::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                banners,
                categories,
                hotSites,
                sites,
                mask,
                 /* DefaultConstructorMarker */ null)
        }
    }

    override
    fun toJson(writer: JsonWriter, value: NavDefaultHome?) {
        // Nulls are refused here rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banners")
        listOfBannerItemAdapter.toJson(writer, value.banners)
        writer.name("categories")
        listOfCategoryItemAdapter.toJson(writer, value.categories)
        writer.name("hotSites")
        listOfSiteItemAdapter.toJson(writer, value.hotSites)
        writer.name("sites")
        listOfSiteItemAdapter.toJson(writer, value.sites)
        writer.endObject()
    }
}
