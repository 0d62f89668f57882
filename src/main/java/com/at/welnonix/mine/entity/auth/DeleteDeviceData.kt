package com.at.welnonix.mine.entity.auth

import unnamed.GenerateJsonAdapter

/**
 * success is required, and parsing never assumes false when it is absent.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class DeleteDeviceData(
    val success: Boolean,
)
