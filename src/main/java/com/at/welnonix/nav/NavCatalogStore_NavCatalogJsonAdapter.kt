/*
 * Converts NavCatalog to and from JSON, matching keys by their index in options and handing each
 * value to a list or boolean adapter built once from Moshi. fromJson clears one mask bit per key
 * it reads. It then calls the primary constructor when all four keys were seen, or otherwise the
 * reflected defaults constructor, which fills in the unread fields. toJson always writes all four
 * keys in a fixed order.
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

internal class NavCatalogStore_NavCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<NavCatalogStore.NavCatalog>() {
    /**
     * Index order must match the when branches in fromJson: categories 0, allSites 1, hotSites 2,
     * completed 3. Those indexes are also the mask bit positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories",
        "allSites", "hotSites", "completed")

    private val listOfCategoryItemAdapter: JsonAdapter<List<CategoryItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryItem::class.java),
        emptySet(), "categories")

    /**
     * Shared by allSites and hotSites, since both are List<NavSite>.
     */
    private val listOfNavSiteAdapter: JsonAdapter<List<NavSite>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NavSite::class.java),
        emptySet(), "allSites")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "completed")

    /**
     * Filled on first use. Two threads racing may both look it up, but each stores a matching
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<NavCatalogStore.NavCatalog>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"NavCatalogStore.NavCatalog"})"

    override fun fromJson(reader: JsonReader): NavCatalogStore.NavCatalog {
        var categories: List<CategoryItem>? = null
        var allSites: List<NavSite>? = null
        var hotSites: List<NavSite>? = null
        var completed: Boolean? = false
        // Starts with all bits set, and each key read clears its own bit. A bit still set in the
        // low four means that parameter was absent and must take its default. Missing lists stay
        // null here, while completed starts as false.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than using the default, because only an
                    // absent key leaves its bit set. A repeated key overwrites the earlier value.
                    categories = listOfCategoryItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("categories", "categories", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    allSites = listOfNavSiteAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("allSites", "allSites", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    hotSites = listOfNavSiteAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hotSites", "hotSites", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    completed = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("completed", "completed", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: if only categories and completed were read, mask is 0xfffffff6. Bits 1 and 2
        // stay set, so the else branch gives allSites and hotSites emptyList().
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return NavCatalogStore.NavCatalog(
                categories = categories!!,
                allSites = allSites!!,
                hotSites = hotSites!!,
                completed = completed!!    )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The signature is the four parameter types, then the int mask, then the marker
                // type. Any change to NavCatalog's parameters must be mirrored here and in
                // newInstance.
                localConstructor = NavCatalogStore.NavCatalog::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java, Boolean::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                categories,
                allSites,
                hotSites,
                completed,
                mask,
                 /* DefaultConstructorMarker */ null)
        }
    }

    override
    fun toJson(writer: JsonWriter, value: NavCatalogStore.NavCatalog?) {
        // A null value is not written as JSON null by this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfCategoryItemAdapter.toJson(writer, value.categories)
        writer.name("allSites")
        listOfNavSiteAdapter.toJson(writer, value.allSites)
        writer.name("hotSites")
        listOfNavSiteAdapter.toJson(writer, value.hotSites)
        writer.name("completed")
        booleanAdapter.toJson(writer, value.completed)
        writer.endObject()
    }
}
