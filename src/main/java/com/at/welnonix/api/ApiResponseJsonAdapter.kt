/*
 * Reads and writes the ApiResponse envelope with Moshi, handing each of the four JSON keys to its
 * own adapter and resolving data through the single type argument. httpStatus and transportError
 * are neither read nor written, so a parsed response always has them null and its success depends
 * on code alone.
 */
package com.at.welnonix.api

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<ApiResponse<T?>>() {
  init {
    // The adapter needs exactly one type argument, which becomes the type of data; any other count
    // fails when the adapter is built.
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data", "total")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter<String?>(String::class.java, emptySet(), "msg")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
    moshi.adapter<T?>(types[0], emptySet(), "data")

  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "total")

  override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(ApiResponse)") }

  override fun fromJson(reader: JsonReader): ApiResponse<T?> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
    var total: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present code must be a number: a JSON null here throws, while an absent code falls
        // back to -1 below and so reads as a failure.
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> msg = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        3 -> total = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // Unknown keys are skipped, name and value, so extra envelope fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiResponse(
        code = code ?: -1,
        msg = msg,
        data = data,
        total = total,
    )
  }

  /**
   * Every key is written, null values included, and each nullable field goes through its nullable
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ApiResponse<T?>?) {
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
