package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1
import unnamed.zs3

class FaqListDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FaqListData>() {
  /**
   * Index 0 is faqs and index 1 is page, as the branches below expect.
   */
  private val options: cd1 = cd1.a("faqs", "page")

  private val listOfFaqItemAdapter: JsonAdapter<List<FaqItem>> =
      moshi.adapter(zs3.h(List::class.java, FaqItem::class.java), emptySet(), "faqs")

  private val ticketPageInfoAdapter: JsonAdapter<TicketPageInfo> =
      moshi.adapter(TicketPageInfo::class.java, emptySet(), "page")

  /**
   * 33 = 21 for "GeneratedJsonAdapter(" + 11 for "FaqListData" + 1 for ")".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FaqListData").append(')')
  }

  override fun fromJson(reader: ed1): FaqListData {
    var faqs: List<FaqItem>? = null
    var page: TicketPageInfo? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        0 -> faqs = listOfFaqItemAdapter.fromJson(reader)
            ?: throw fx3.j("faqs", "faqs", reader)
        // A null page throws. An empty faqs array is accepted.
        1 -> page = ticketPageInfoAdapter.fromJson(reader)
            ?: throw fx3.j("page", "page", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    // Missing faqs or page is caught only after the whole object is read.
    reader.g()
    return FaqListData(
        faqs = faqs ?: throw fx3.e("faqs", "faqs", reader),
        page = page ?: throw fx3.e("page", "page", reader)
    )
  }

  override fun toJson(writer: ld1, value_: FaqListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // faqs is always written before page.
    writer.d()
    writer.A("faqs")
    listOfFaqItemAdapter.toJson(writer, value_.faqs)
    writer.A("page")
    ticketPageInfoAdapter.toJson(writer, value_.page)
    writer.p()
  }
}
