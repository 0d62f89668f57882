package com.at.welnonix.mine.entity.ticket

import unnamed.tc1

/**
 * Both fields are required. faqs may be an empty list.
 */
@tc1(generateAdapter = true)
data class FaqListData(
  val faqs: List<FaqItem>,
  val page: TicketPageInfo
)
