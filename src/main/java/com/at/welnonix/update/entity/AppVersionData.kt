package com.at.welnonix.update.entity

import unnamed.GenerateJsonAdapter

/**
 * Decoded by AppVersionDataJsonAdapter; versions is required and never null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class AppVersionData(
    val versions: List<AppVersionInfo>
)
