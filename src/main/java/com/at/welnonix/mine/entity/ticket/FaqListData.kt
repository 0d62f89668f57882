/*
 * A list of FAQ items together with its TicketPageInfo page data.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class FaqListData(
  val faqs: List<FaqItem>,
  val page: TicketPageInfo
)
