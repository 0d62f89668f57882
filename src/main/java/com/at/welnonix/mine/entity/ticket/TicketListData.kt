package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
/**
 * 工单列表数据。
 *
 * @property tickets 工单列表。
 * @property page 分页信息。
 */
@JsonClass(generateAdapter = true)
data class TicketListData(
    val tickets: List<TicketItem>,
    val page: TicketPageInfo,
)
