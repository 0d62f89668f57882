/*
 * Reads and writes FaqItem as a JSON object with a string title and a string content. Unknown keys
 * are skipped. An explicit null or a missing key throws. Output always carries both keys in the
 * order title, content.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class FaqItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FaqItem>() {
  /**
   * selectName returns 0 for title and 1 for content, matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content")

  /**
   * One adapter covers both properties, since each is a String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * 29 characters: 21 for the prefix, 7 for FaqItem and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("FaqItem").append(')')
  }

  override fun fromJson(reader: JsonReader): FaqItem {
    var title: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> content = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until endObject, so the two keys may appear in either order.
    return FaqItem(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FaqItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
