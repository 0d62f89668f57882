/*
 * Converts FaqListData to and from a JSON object whose faqs key holds an array of FAQ items and
 * whose page key holds a TicketPageInfo object. Reading and writing are delegated per key to
 * adapters resolved from Moshi at construction, so each FaqItem element is handled by its own
 * adapter. When reading, both keys must be present and non-null. toJson writes faqs before page.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class FaqListDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FaqListData>() {
  /**
   * faqs is index 0 and page is index 1 in the selectName result.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("faqs", "page")

  private val listOfFaqItemAdapter: JsonAdapter<List<FaqItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FaqItem::class.java), emptySet(), "faqs")

  private val ticketPageInfoAdapter: JsonAdapter<TicketPageInfo> =
      moshi.adapter(TicketPageInfo::class.java, emptySet(), "page")

  /**
   * 33 is 21 prefix characters, plus 11 for FaqListData, plus 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FaqListData").append(')')
  }

  override fun fromJson(reader: JsonReader): FaqListData {
    var faqs: List<FaqItem>? = null
    var page: TicketPageInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> faqs = listOfFaqItemAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("faqs", "faqs", reader)
        1 -> page = ticketPageInfoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("page", "page", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty faqs array is accepted; only an absent or null key fails.
    return FaqListData(
        faqs = faqs ?: throw Util.missingProperty("faqs", "faqs", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FaqListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("faqs")
    listOfFaqItemAdapter.toJson(writer, value_.faqs)
    writer.name("page")
    ticketPageInfoAdapter.toJson(writer, value_.page)
    writer.endObject()
  }
}
