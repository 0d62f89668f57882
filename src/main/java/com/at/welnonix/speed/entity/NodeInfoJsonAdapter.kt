package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see NodeInfo (NetworkGuard stores the current node as this JSON). The first nine fields are
 * required; the others take NodeInfo's defaults when absent.
 */
public class NodeInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeInfo>() {
  private val names = arrayOf("id", "name", "subtitle", "host", "port", "protocol", "serverDomain", "security",
      "password", "realityServerName", "realityPublicKey", "realityShortId", "latencyMs", "countryCode", "tlsServerName")

  private val options: JsonReader.Options = JsonReader.Options.of(*names)

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

  override fun fromJson(reader: JsonReader): NodeInfo {
    val values = arrayOfNulls<Any>(names.size)
    reader.beginObject()
    while (reader.hasNext()) {
      val index = reader.selectName(options)
      when (index) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        4, 12 -> values[index] = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
        else -> values[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
      }
    }
    reader.endObject()
    for (i in 0..8) if (values[i] == null) throw Util.missingProperty(names[i], names[i], reader)
    return NodeInfo(
        id = values[0] as String, name = values[1] as String, subtitle = values[2] as String,
        host = values[3] as String, port = values[4] as Int, protocol = values[5] as String,
        serverDomain = values[6] as String, security = values[7] as String, password = values[8] as String,
        realityServerName = values[9] as String? ?: "", realityPublicKey = values[10] as String? ?: "",
        realityShortId = values[11] as String? ?: "", latencyMs = values[12] as Int? ?: 0,
        countryCode = values[13] as String? ?: "UN", tlsServerName = values[14] as String? ?: "")
  }

  override fun toJson(writer: JsonWriter, value_: NodeInfo?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    val values = arrayOf<Any>(value_.id, value_.name, value_.subtitle, value_.host, value_.port, value_.protocol,
        value_.serverDomain, value_.security, value_.password, value_.realityServerName, value_.realityPublicKey,
        value_.realityShortId, value_.latencyMs, value_.countryCode, value_.tlsServerName)
    writer.beginObject()
    for (i in names.indices) {
      writer.name(names[i])
      if (values[i] is Int) intAdapter.toJson(writer, values[i] as Int) else stringAdapter.toJson(writer, values[i] as String)
    }
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NodeInfo)"
}
