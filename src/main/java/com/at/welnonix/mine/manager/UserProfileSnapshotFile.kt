/*
 * Holds the stored profile snapshots as a map, which is empty when absent.
 */
package com.at.welnonix.mine.manager


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class UserProfileSnapshotFile(
    val users: Map<String, UserProfileSnapshotEntry> = emptyMap(),
)
