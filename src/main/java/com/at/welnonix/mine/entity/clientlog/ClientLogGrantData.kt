package com.at.welnonix.mine.entity.clientlog

import unnamed.GenerateJsonAdapter

/**
 * upload is declared non-null, so every instance carries one.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class ClientLogGrantData(
    val upload: ClientLogUpload
)
