/*
 * Holds one required Boolean result flag decoded from JSON.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class DeleteDeviceData(
    val success: Boolean,
)
