package com.at.welnonix.mine.entity.clientlog

import unnamed.GenerateJsonAdapter

/**
 * target is required; parsing fails if it is absent or JSON null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class ClientLogCreateData(
    val target: ClientLogUploadTarget
)
