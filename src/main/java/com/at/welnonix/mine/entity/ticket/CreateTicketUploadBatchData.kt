/*
 * Upload batch result: an id, a list of upload targets and a numeric expiry.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CreateTicketUploadBatchData(
  val uploadBatchId: String,
  val uploads: List<TicketUploadTarget>,
  val expiresAt: Long
)
