package com.at.welnonix.mine.manager

import unnamed.GenerateJsonAdapter

/**
 * An absent users key yields an empty map, not null.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class UserProfileSnapshotFile(
    val users: Map<String, UserProfileSnapshotEntry> = emptyMap(),
)
