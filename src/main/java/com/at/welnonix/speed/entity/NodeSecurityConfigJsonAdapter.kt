/*
 * Converts NodeSecurityConfig to and from a JSON object whose keys publicKey, serverName and
 * shortId must all be non-null strings, all handled by one String adapter from Moshi. fromJson
 * collects the values in any key order and skips unknown keys. It builds the object only after
 * endObject, throwing if any key was null or absent. toJson writes the three keys in a fixed
 * order.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.Preconditions

/**
 * @see NodeSecurityConfig
 * */
public class NodeSecurityConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeSecurityConfig>() {
  /**
   * selectName returns 0, 1 or 2 for these names in this order, or -1 for any other key, matching
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("publicKey", "serverName", "shortId")

  /**
   * The three properties share a type, so one String adapter serves them all, even though the
   * field name given here is only publicKey.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "publicKey")

  override fun fromJson(reader: JsonReader): NodeSecurityConfig {
    reader.beginObject()
    var publicKey: String? = null
    var serverName: String? = null
    var shortId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null fails at once with unexpectedNull naming the key. A duplicate key
          // overwrites the earlier value.
          publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
              "publicKey", reader)
        }
        1 -> {
          serverName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverName",
              "serverName", reader)
        }
        2 -> {
          shortId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortId",
              "shortId", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after the whole object is read, so a missing key throws
    // missingProperty rather than unexpectedNull.
    return NodeSecurityConfig(
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey",
            reader), serverName = serverName ?: throw Util.missingProperty("serverName",
            "serverName", reader), shortId = shortId ?: throw Util.missingProperty("shortId",
            "shortId", reader))
  }

  override fun toJson(writer: JsonWriter, value_: NodeSecurityConfig?) {
    if (value_ == null) {
      // A null value goes to throwNullPointer with a message pointing to nullSafe(), and the
      // return keeps anything from being written.
      Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("publicKey")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("serverName")
    stringAdapter.toJson(writer, value_.serverName)
    writer.name("shortId")
    stringAdapter.toJson(writer, value_.shortId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NodeSecurityConfig)"
}
