/*
 * Holds the list of version entries read from JSON through a generated Moshi adapter.
 */
package com.at.welnonix.update.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class AppVersionData(
    val versions: List<AppVersionInfo>
)
