/*
 * Reads and writes CachedCategoryList as a JSON object whose only known key is items, a list of
 * CategoryItem values. Element conversion is delegated to the CategoryItem list adapter obtained
 * from Moshi. fromJson clears a mask bit when items is seen and picks a constructor from the final
 * mask. A missing key therefore becomes an empty list, while a JSON null for items throws.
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

class CachedCategoryListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CachedCategoryList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Resolved once from the parameterized List<CategoryItem> type. The name items is used only in
     * that adapter's error messages.
     */
    private val listOfCategoryItemAdapter: JsonAdapter<List<CategoryItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryItem::class.java), emptySet(), "items")

    /**
     * Filled on the first read that lacks items and reused afterwards. Volatile publishes it
     * across threads, and concurrent first lookups store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<CachedCategoryList>? = null

    override fun fromJson(reader: JsonReader): CachedCategoryList {
        reader.beginObject()
        var items: List<CategoryItem>? = null
        // Bit 0 stands for items. It stays set, giving -1, until the key is read, and then becomes
        // -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfCategoryItemAdapter.fromJson(reader)
                    // Null is refused here, so the defaults path is reached only when the key is
                    // missing, never when it is null.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    mask0 = mask0 and -2
                }
                -1 -> {
                    // Names outside options are skipped along with their values. A duplicate items
                    // key overwrites the previous value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With items read, the mask is exactly -2 and the ordinary constructor is used. Otherwise
        // the defaults constructor receives mask -1 and substitutes emptyList() for the null
        // passed in.
        if (mask0 == -2) {
            return CachedCategoryList(
                items = items!!
            )
        } else {
            // Missing properties: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<CachedCategoryList> = constructorRef ?: CachedCategoryList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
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
     * The items key is always written, even for an empty list.
     */
    override fun toJson(writer: JsonWriter, value_: CachedCategoryList?) {
        if (value_ == null) {
            Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("items")
        listOfCategoryItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The count passed, 40, matches the length of the literal.
     */
    override fun toString(): String = ApiServiceExt.sizedString(40, "GeneratedJsonAdapter(CachedCategoryList)")
}
