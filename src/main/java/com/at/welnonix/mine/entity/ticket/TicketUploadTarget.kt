package com.at.welnonix.mine.entity.ticket

import unnamed.GenerateJsonAdapter

/**
 * All four properties are required and have no defaults.
 */
@GenerateJsonAdapter(generateAdapter = true)
public data class TicketUploadTarget(
    public val attachmentId: String,
    public val uploadUrl: String,
    public val expiresAt: Long,
    public val headers: Map<String, String>,
)
