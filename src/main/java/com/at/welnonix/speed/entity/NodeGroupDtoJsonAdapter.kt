/*
 * Converts NodeGroupDto objects to and from JSON with Moshi, reading each property through a
 * shared per-type adapter and the nested node list through a List<NodeDto> adapter. fromJson
 * tracks in a bitmask whether the defaulted description and threshold keys appeared. It then picks
 * either the primary constructor or a cached reflective defaults constructor. toJson writes the
 * four properties in the order of the options table.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
public class NodeGroupDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeGroupDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
      "threshold", "nodes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "threshold")

  /**
   * The parameterized List<NodeDto> type makes Moshi resolve an element adapter, so each node is
   * decoded by whatever adapter Moshi returns for NodeDto.
   */
  private val listOfNodeDtoAdapter: JsonAdapter<List<NodeDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NodeDto::class.java), emptySet(),
      "nodes")

  @Volatile
  private var constructorRef: Constructor<NodeGroupDto>? = null

  /**
   * 34 is the length of GeneratedJsonAdapter(NodeGroupDto): 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NodeGroupDto").append(')') }

  override fun fromJson(reader: JsonReader): NodeGroupDto {
    var name: String? = null
    var description: String? = null
    var threshold: Int? = 0
    var nodes: List<NodeDto>? = null
    // Bit 1 tracks description and bit 2 tracks threshold; bits 0 and 3 (name, nodes) have no
    // defaults and stay set.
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
        // name
        name = stringAdapter.fromJson(reader)
        if (name == null) {
          throw Util.unexpectedNull("name", "name", reader)
        }
      }
      1 -> {
        // description
        description = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xFFFFFFFD.toInt()
      }
      2 -> {
        // threshold
        threshold = intAdapter.fromJson(reader)
        if (threshold == null) {
          throw Util.unexpectedNull("threshold", "threshold", reader)
        }
        mask0 = mask0 and 0xFFFFFFFB.toInt()
      }
      3 -> {
        // nodes
        nodes = listOfNodeDtoAdapter.fromJson(reader)
        // nodes has no default, so a JSON null fails here and a missing key fails after the loop.
        if (nodes == null) {
          throw Util.unexpectedNull("nodes", "nodes", reader)
        }
      }
      else -> {}
      }
    }
    reader.endObject()
    // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared. For example, a payload without threshold keeps
    // bit 2 set, giving a mask of 0xFFFFFFFD, so the reflective branch runs and threshold becomes
    // 0.
    return if (mask0 == 0xFFFFFFF9.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      NodeGroupDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        threshold = threshold!!,
        nodes = nodes ?: throw Util.missingProperty("nodes", "nodes", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NodeGroupDto> = this.constructorRef ?:
          NodeGroupDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.java, List::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor's parameters are the four properties, the int mask and the marker;
      // threshold is passed as a boxed value and unboxed by reflection.
      localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          threshold,
          nodes ?: throw Util.missingProperty("nodes", "nodes", reader),
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null group is rejected, so nullable values need nullSafe(); names are written in the order
   * of the options table.
   */
  override fun toJson(writer: JsonWriter, value_: NodeGroupDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("threshold")
    intAdapter.toJson(writer, value_.threshold)
    writer.name("nodes")
    listOfNodeDtoAdapter.toJson(writer, value_.nodes)
    writer.endObject()
  }
}
