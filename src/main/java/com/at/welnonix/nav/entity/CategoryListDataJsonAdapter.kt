/*
 * Converts CategoryListData to and from a JSON object with one key, categories. While reading, it
 * fills the list through the element adapter and records in a bit mask whether the key appeared.
 * It then builds the object either directly or through the reflective default-argument
 * constructor. Writing always emits the key.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class CategoryListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryListData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    private val listOfCategoryDtoAdapter: JsonAdapter<List<CategoryDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CategoryDto::class.java), emptySet(), "categories")

    override fun fromJson(reader: JsonReader): CategoryListData {
        reader.beginObject()
        var categories: List<CategoryDto>? = null
        // All bits set means every defaulted parameter still takes its default, and reading a
        // field clears that field's bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    categories = listOfCategoryDtoAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here rather than replaced by the
                    // empty-list default.
                    if (categories == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("categories", "categories", reader)
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when bit 0 was cleared, so categories was read and is
        // non-null. For example, {} leaves mask at -1 and takes the else branch.
        return if (mask == 0xFFFFFFFE.toInt()) {
            val categoriesValue = categories!!
            CategoryListData(categoriesValue)
        } else {
            val constructor = this.constructorRef
                ?: CategoryListData::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults, so with
            // mask -1 the null categories becomes an empty list.
            constructor.newInstance(categories, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CategoryListData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfCategoryDtoAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    /**
     * The constructor is looked up once by reflection and then reused, and it is volatile so a
     * value stored on one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<CategoryListData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CategoryListData)"
}
