package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

class FaqItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FaqItem>() {
  /**
   * Index 0 is title and index 1 is content, matching the branches in fromJson.
   */
  private val options: cd1 = cd1.a("title", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * 29 = 21 for "GeneratedJsonAdapter(" + 7 for "FaqItem" + 1 for ")".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("FaqItem").append(')')
  }

  override fun fromJson(reader: ed1): FaqItem {
    var title: String? = null
    var content: String? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        // A null value throws at once. A duplicate name keeps the later value.
        0 -> title = stringAdapter.fromJson(reader)
            ?: throw fx3.j("title", "title", reader)
        1 -> content = stringAdapter.fromJson(reader)
            ?: throw fx3.j("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    // A field that never appeared is still null and throws below.
    reader.g()
    return FaqItem(
        title = title ?: throw fx3.e("title", "title", reader),
        content = content ?: throw fx3.e("content", "content", reader)
    )
  }

  override fun toJson(writer: ld1, value_: FaqItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.A("title")
    stringAdapter.toJson(writer, value_.title)
    writer.A("content")
    stringAdapter.toJson(writer, value_.content)
    writer.p()
  }
}
