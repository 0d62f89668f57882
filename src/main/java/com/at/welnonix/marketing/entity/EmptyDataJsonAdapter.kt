/*
 * Reads any JSON object as an EmptyData by skipping every key, and writes it back as {}.
 */
package com.at.welnonix.marketing.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

public class EmptyDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmptyData>() {
  /**
   * With no names listed, selectName always returns -1, so every key goes to the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): EmptyData {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each call returns a new instance, since the class has no state to fill in.
    return EmptyData()
  }

  override fun toJson(writer: JsonWriter, value_: EmptyData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  /**
   * 31 is 21 for the prefix, 9 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EmptyData").append(')') }
}
