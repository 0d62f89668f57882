/*
 * Moshi codegen data class for one upload target; all four properties are non-null and have no
 * defaults.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public data class TicketUploadTarget(
    public val attachmentId: String,
    public val uploadUrl: String,
    public val expiresAt: Long,
    public val headers: Map<String, String>,
)
