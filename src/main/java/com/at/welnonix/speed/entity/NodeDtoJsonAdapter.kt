/*
 * Converts NodeDto objects to and from JSON objects with Moshi, passing each property to a
 * per-type adapter that is fetched once from the Moshi instance. fromJson matches the object's
 * names against a fixed option table, fills local variables, and records in a bitmask which
 * defaulted properties were present. When every defaulted property was read, it calls the primary
 * constructor. Otherwise it calls a cached synthetic constructor through reflection, which fills
 * the absent properties with their declared defaults. toJson writes all ten property names in a
 * fixed order.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
public class NodeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeDto>() {
  /**
   * selectName returns an index into this table, so the order here must match the when branches in
   * fromJson; a name that is not in the table yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "name", "ingress",
      "logo", "publicIp", "testPort", "usageRatio", "autoSelect", "weight", "nodeNo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ingress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "testPort")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "autoSelect")

  /**
   * The boxed Integer class lets a JSON null come back as null for nodeNo, whereas intAdapter
   * serves only the non-null Int properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nodeNo")

  /**
   * Caches the synthetic defaults constructor; if two threads both find it empty, each repeats the
   * same lookup and stores an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<NodeDto>? = null

  /**
   * The capacity of 29 is the exact length of GeneratedJsonAdapter(NodeDto): 21 + 7 + 1
   * characters.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("NodeDto").append(')') }

  override fun fromJson(reader: JsonReader): NodeDto {
    var nodeId: String? = null
    var name: String? = null
    var ingress: String? = null
    var logo: String? = null
    var publicIp: String? = null
    // These initial values only fill the argument slot; while a property's mask bit stays set, the
    // synthetic constructor ignores the value and applies the declared default.
    var testPort: Int? = 0
    var usageRatio: Int? = 0
    var autoSelect: Boolean? = false
    var weight: Int? = 0
    var nodeNo: Int? = null
    // All bits start set. Bits 2 to 9 match ingress through nodeNo, and each is cleared when that
    // key is read; bits 0 and 1 (nodeId, name) are never cleared.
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
        // nodeId
        nodeId = stringAdapter.fromJson(reader)
        if (nodeId == null) {
          // An explicit JSON null for a required non-null property fails here; a missing key is
          // only caught after the loop, by missingProperty.
          throw Util.unexpectedNull("nodeId", "nodeId", reader)
        }
      }
      1 -> {
        // name
        name = stringAdapter.fromJson(reader)
        if (name == null) {
          throw Util.unexpectedNull("name", "name", reader)
        }
      }
      2 -> {
        // ingress
        ingress = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xFFFFFFFB.toInt()
      }
      3 -> {
        // logo
        logo = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xFFFFFFF7.toInt()
      }
      4 -> {
        // publicIp
        publicIp = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xFFFFFFEF.toInt()
      }
      5 -> {
        // testPort
        testPort = intAdapter.fromJson(reader)
        if (testPort == null) {
          throw Util.unexpectedNull("testPort", "testPort", reader)
        }
        mask0 = mask0 and 0xFFFFFFDF.toInt()
      }
      6 -> {
        // usageRatio
        usageRatio = intAdapter.fromJson(reader)
        if (usageRatio == null) {
          throw Util.unexpectedNull("usageRatio", "usageRatio", reader)
        }
        mask0 = mask0 and 0xFFFFFFBF.toInt()
      }
      7 -> {
        // autoSelect
        autoSelect = booleanAdapter.fromJson(reader)
        if (autoSelect == null) {
          throw Util.unexpectedNull("autoSelect", "autoSelect", reader)
        }
        mask0 = mask0 and 0xFFFFFF7F.toInt()
      }
      8 -> {
        // weight
        weight = intAdapter.fromJson(reader)
        if (weight == null) {
          throw Util.unexpectedNull("weight", "weight", reader)
        }
        mask0 = mask0 and 0xFFFFFEFF.toInt()
      }
      9 -> {
        // nodeNo
        nodeNo = nullableIntAdapter.fromJson(reader)
        mask0 = mask0 and 0xFFFFFDFF.toInt()
      }
      else -> {}
      }
    }
    reader.endObject()
    // 0xFFFFFC03 means bits 2 to 9 are all cleared, so every defaulted key appeared. For example,
    // a payload that lacks only nodeNo leaves bit 9 set, which gives 0xFFFFFE03, so the reflective
    // branch runs.
    return if (mask0 == 0xFFFFFC03.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      NodeDto(
        nodeId = nodeId ?: throw Util.missingProperty("nodeId", "nodeId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        ingress = ingress,
        logo = logo,
        publicIp = publicIp,
        testPort = testPort!!,
        usageRatio = usageRatio!!,
        autoSelect = autoSelect!!,
        weight = weight!!,
        nodeNo = nodeNo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NodeDto> = this.constructorRef ?:
          NodeDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.java,
          Int::class.java, Boolean::class.java, Int::class.java, Int::class.javaObjectType,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with their defaults;
      // the trailing null fills the marker parameter that sets this constructor's signature apart.
      localConstructor.newInstance(
          nodeId ?: throw Util.missingProperty("nodeId", "nodeId", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          ingress,
          logo,
          publicIp,
          testPort,
          usageRatio,
          autoSelect,
          weight,
          nodeNo,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null NodeDto is rejected, so callers must wrap the adapter with nullSafe(); property names
   * are written in the same order as the options table.
   */
  override fun toJson(writer: JsonWriter, value_: NodeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ingress")
    nullableStringAdapter.toJson(writer, value_.ingress)
    writer.name("logo")
    nullableStringAdapter.toJson(writer, value_.logo)
    writer.name("publicIp")
    nullableStringAdapter.toJson(writer, value_.publicIp)
    writer.name("testPort")
    intAdapter.toJson(writer, value_.testPort)
    writer.name("usageRatio")
    intAdapter.toJson(writer, value_.usageRatio)
    writer.name("autoSelect")
    booleanAdapter.toJson(writer, value_.autoSelect)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.name("nodeNo")
    nullableIntAdapter.toJson(writer, value_.nodeNo)
    writer.endObject()
  }
}
