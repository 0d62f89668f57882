/*
 * Describes one published build: four required fields, plus an optional hash, size, notes, force
 * flag and publish time that each default to null.
 */
package com.at.welnonix.update.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class AppVersionInfo(
    val platform: String,
    val version: String,
    val buildCode: Int,
    val downloadUrl: String,
    val fileSha256: String? = null,
    val fileSizeBytes: Long? = null,
    val releaseNotes: String? = null,
    val forceUpdate: Boolean? = null,
    val publishedAt: Long? = null
)
