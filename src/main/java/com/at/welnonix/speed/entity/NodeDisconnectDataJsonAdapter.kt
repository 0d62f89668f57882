/*
 * Converts between a JSON object and NodeDisconnectData, whose only property success has a
 * default. fromJson records in mask0 whether success appeared, then calls the constructor directly
 * if it did, or a cached reflective defaults constructor if it did not. toJson always writes
 * success.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi 适配器。
 */
class NodeDisconnectDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeDisconnectData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  @Volatile
  private var constructorRef: Constructor<NodeDisconnectData>? = null

  override fun fromJson(reader: JsonReader): NodeDisconnectData {
    // Starts as false so the reflective path has a non-null value to pass; with bit 0 still set,
    // the constructor uses its own default instead.
    var success: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          // Assigned rather than combined with and, since bit 0 is the only bit used; a repeated
          // success name gives the same mask, and the later value wins.
          mask0 = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // 位掩码：仅清除第0位，表示第0个字段（success）已显式赋值（
      // masked bitmask: clear only bit 0 because field index 0 (success) is set explicitly）
      // All parameters with defaults are set, invoke the constructor directly
      return NodeDisconnectData(
          success = success as Boolean,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: NodeDisconnectData::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
      // Reached only when success was absent, so mask0 is still -1 and its set bit 0 selects the
      // default.
      return localConstructor.newInstance(
          success,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NodeDisconnectData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of the result.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NodeDisconnectData").append(')') }
}
