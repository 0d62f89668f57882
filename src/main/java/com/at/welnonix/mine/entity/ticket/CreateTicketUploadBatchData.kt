package com.at.welnonix.mine.entity.ticket

import unnamed.tc1

/**
 * Every field is required. Its adapter rejects a missing or null one.
 */
@tc1(generateAdapter = true)
data class CreateTicketUploadBatchData(
  val uploadBatchId: String,
  val uploads: List<TicketUploadTarget>,
  val expiresAt: Long
)
