package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * 工单列表数据。
 *
 * @property tickets 工单列表。
 * @property page 分页信息。
 */
@GenerateJsonAdapter(generateAdapter = true)
data class TicketListData(
    val tickets: List<TicketItem>,
    val page: TicketPageInfo,
)
