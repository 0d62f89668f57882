/*
 * Converts between JSON objects and NodeConnectData using Moshi's streaming reader and writer.
 * fromJson reads each known name into a local variable and uses a bitmask to track which of the
 * last two properties appeared. It then calls the constructor directly, or, when either is absent,
 * a cached reflective constructor that fills in defaults. toJson writes all eight properties in a
 * fixed order.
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
class NodeConnectDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeConnectData>() {
  /**
   * selectName returns a name's position in this list, so this order fixes the branch numbers 0 to
   * 7 in fromJson; a name not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ingress", "listenPort", "password",
      "proto", "publicIp", "security", "securityConfig", "tlsServerName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ingress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "listenPort")

  private val nullableNodeSecurityConfigAdapter: JsonAdapter<NodeSecurityConfig?> =
      moshi.adapter(NodeSecurityConfig::class.java, emptySet(), "securityConfig")

  /**
   * Cached lazily on first use; volatile so a value stored by one thread is seen by others, and
   * two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NodeConnectData>? = null

  override fun fromJson(reader: JsonReader): NodeConnectData {
    var ingress: String? = null
    var listenPort: Int? = null
    var password: String? = null
    var proto: String? = null
    var publicIp: String? = null
    var security: String? = null
    var securityConfig: NodeSecurityConfig? = null
    var tlsServerName: String? = null
    // Starts with all bits set; bit 6 stands for securityConfig and bit 7 for tlsServerName, and
    // each is cleared once that property is read. Bits 0 to 5 stay set, but those parameters
    // always receive values.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any required property fails here with unexpectedNull, rather than later
        // as a missing property.
        0 -> ingress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingress",
            "ingress", reader)
        1 -> listenPort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listenPort",
            "listenPort", reader)
        2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        3 -> proto = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("proto", "proto",
            reader)
        4 -> publicIp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicIp",
            "publicIp", reader)
        5 -> security = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("security",
            "security", reader)
        // Only securityConfig accepts null, so an explicit JSON null still clears bit 6 and
        // reaches the constructor as null instead of the default.
        6 -> {
          securityConfig = nullableNodeSecurityConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt() // 位掩码：将第6位设为0，表示该实参字段已显式赋值（masked bitmask: field at bit 6 now assigned explicitly）
        }
        7 -> {
          tlsServerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "tlsServerName", "tlsServerName", reader)
          mask0 = mask0 and 0xffffff7f.toInt() // 位掩码：将第7位设为0，表示该实参字段已显式赋值（masked bitmask: field at bit 7 now assigned explicitly）
        }
      }
    }
    reader.endObject()
    // 0xffffff3f is all ones with bits 6 and 7 cleared, so this holds only when both appeared. For
    // example, JSON with tlsServerName but no securityConfig leaves mask0 at 0xffffff7f and takes
    // the reflective branch.
    if (mask0 == 0xffffff3f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NodeConnectData(
          ingress = ingress ?: throw Util.missingProperty("ingress", "ingress", reader),
          listenPort = listenPort ?: throw Util.missingProperty("listenPort", "listenPort", reader),
          password = password ?: throw Util.missingProperty("password", "password", reader),
          proto = proto ?: throw Util.missingProperty("proto", "proto", reader),
          publicIp = publicIp ?: throw Util.missingProperty("publicIp", "publicIp", reader),
          security = security ?: throw Util.missingProperty("security", "security", reader),
          securityConfig = securityConfig,
          tlsServerName = tlsServerName as String,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: NodeConnectData::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          NodeSecurityConfig::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
      // The required properties are still checked here. securityConfig and tlsServerName may be
      // null, and each bit still set in mask0 makes the constructor use that parameter's default;
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          ingress ?: throw Util.missingProperty("ingress", "ingress", reader),
          listenPort ?: throw Util.missingProperty("listenPort", "listenPort", reader),
          password ?: throw Util.missingProperty("password", "password", reader),
          proto ?: throw Util.missingProperty("proto", "proto", reader),
          publicIp ?: throw Util.missingProperty("publicIp", "publicIp", reader),
          security ?: throw Util.missingProperty("security", "security", reader),
          securityConfig,
          tlsServerName,
          mask0,
          null,
      )
    }
  }

  /**
   * Writing needs a non-null value; every name is written in the same order as options, with
   * securityConfig going through the nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value_: NodeConnectData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ingress")
    stringAdapter.toJson(writer, value_.ingress)
    writer.name("listenPort")
    intAdapter.toJson(writer, value_.listenPort)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("proto")
    stringAdapter.toJson(writer, value_.proto)
    writer.name("publicIp")
    stringAdapter.toJson(writer, value_.publicIp)
    writer.name("security")
    stringAdapter.toJson(writer, value_.security)
    writer.name("securityConfig")
    nullableNodeSecurityConfigAdapter.toJson(writer, value_.securityConfig)
    writer.name("tlsServerName")
    stringAdapter.toJson(writer, value_.tlsServerName)
    writer.endObject()
  }

  /**
   * Capacity 37 matches the result exactly: 21 characters of prefix, 15 of class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NodeConnectData").append(')') }
}
