/*
 * Request to create an upload batch: purpose, files to upload and requestId.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CreateTicketUploadBatchRequest(
  val purpose: String,
  val files: List<TicketUploadFile>,
  val requestId: String
)
