/*
 * Converts BaseBean between JSON and objects by delegating each field to a Moshi adapter, with the
 * data adapter built from the single type argument. Reading matches names against a fixed option
 * list, skips unknown ones and records in a bit mask which defaulted parameters appeared. If all
 * of them did, the primary constructor is called. Otherwise a cached default-argument constructor
 * receives the mask, so absent fields take their defaults.
 */
package com.at.common.network

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/** BaseBean 的 JSON 适配器 */
class BaseBeanJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<BaseBean<T>>() {
  /**
   * Exactly one type argument is required because types[0] builds the adapter for data.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data", "total")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
      moshi.adapter<T?>(types[0], emptySet(), "data")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "total")

  @Volatile
  private var constructorRef: Constructor<BaseBean<T>>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BaseBean").append(')')
    }

  override fun fromJson(reader: JsonReader): BaseBean<T> {
    var code: Int? = 0
    var msg: String? = null
    var data: T? = null
    var total: Int? = null
    // Starts with every bit set; reading a defaulted parameter clears its bit, so the bits still
    // set tell the constructor which defaults to apply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            code = intAdapter.fromJson(reader)
            if (code == null) {
                throw Util.unexpectedNull("code", "code", reader)
            }
            mask0 = mask0 and 0x1.inv()
        }
        // msg has no default, so it has no mask bit and stays null when absent.
        1 -> msg = nullableStringAdapter.fromJson(reader)
        2 -> {
            data = nullableTNullableAnyAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
        }
        3 -> {
            total = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x8.inv()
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
    if (mask0 == -14) {
      return BaseBean(code as Int, msg, data, total)
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<BaseBean<T>> = this.constructorRef ?: (BaseBean::class.java.getDeclaredConstructor(Int::class.java,
        String::class.java, Any::class.java, Integer::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<BaseBean<T>>).also { this.constructorRef = it }
    // For example, with only code and msg in the JSON the mask is -2, so bits 2 and 3 make data
    // and total fall back to null.
    return localConstructor.newInstance(code, msg, data, total, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: BaseBean<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
