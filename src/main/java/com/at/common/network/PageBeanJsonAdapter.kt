/*
 * Converts PageBean between JSON and objects, using a list adapter parameterized by the single
 * type argument and one Int adapter shared by count and total. Reading skips unknown names and
 * clears a mask bit for each defaulted field it sees. An absent count or total then falls back to
 * its declared default through a cached default-argument constructor. Writing emits list, count
 * and total in that order.
 */
package com.at.common.network

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/** PageBean 的 JSON 适配器 */
class PageBeanJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<PageBean<T>>() {
  /**
   * One type argument is required to build the List<T> adapter for list.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("list", "count", "total")

  private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> =
      moshi.adapter<List<T>?>(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
      "list")

  /**
   * Serves both count and total; a JSON null for either throws rather than becoming a default.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  @Volatile
  private var constructorRef: Constructor<PageBean<T>>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PageBean").append(')')
    }
    override fun fromJson(reader: JsonReader): PageBean<T> {
    var list: List<T>? = null
    var count: Int? = 0
    var total: Int? = 0
    // Bit 1 marks count and bit 2 marks total; list has no default, so bit 0 is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> list = nullableListOfTNullableAnyAdapter.fromJson(reader)
        1 -> {
            count = intAdapter.fromJson(reader)
            if (count == null) {
                throw Util.unexpectedNull("count", "count", reader)
            }
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            total = intAdapter.fromJson(reader)
            if (total == null) {
                throw Util.unexpectedNull("total", "total", reader)
            }
            mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
				// Unknown name, skip it.
				reader.skipName()
				reader.skipValue()
			}
      }
    }
    reader.endObject()
    // 带默认值的字段都已读到时，直接调用主构造函数
    if (mask0 == -7) {
      return PageBean(list, count as Int, total as Int)
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<PageBean<T>> = this.constructorRef ?: (PageBean::class.java.getDeclaredConstructor(List::class.java,
        Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<PageBean<T>>).also { this.constructorRef = it }
    // For example, JSON holding only list leaves the mask at -1, so count and total both take
    // their default 0.
    return localConstructor.newInstance(list, count, total, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: PageBean<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfTNullableAnyAdapter.toJson(writer, value_.list)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
