package com.at.welnonix.mine.entity.ticket

import unnamed.tc1

/**
 * All three fields are required, and files may be an empty list.
 */
@tc1(generateAdapter = true)
data class CreateTicketUploadBatchRequest(
  val purpose: String,
  val files: List<TicketUploadFile>,
  val requestId: String
)
