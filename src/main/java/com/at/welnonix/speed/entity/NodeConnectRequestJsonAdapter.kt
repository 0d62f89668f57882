/*
 * Converts between a JSON object and NodeConnectRequest, whose single property nodeId must be
 * present and non-null. Unknown names are skipped, and writing emits only nodeId.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi 适配器。
 */
class NodeConnectRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeConnectRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  override fun fromJson(reader: JsonReader): NodeConnectRequest {
    var nodeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for nodeId fails here; an absent nodeId fails after endObject with
        // missingProperty.
        0 -> nodeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeId",
            "nodeId", reader)
      }
    }
    reader.endObject()
    return NodeConnectRequest(
        nodeId = nodeId ?: throw Util.missingProperty("nodeId", "nodeId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NodeConnectRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.endObject()
  }

  /**
   * Capacity 40 is exact: 21 characters of prefix, 18 of class name and one parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NodeConnectRequest").append(')') }
}
