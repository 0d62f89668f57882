package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
/**
 * All six properties are non-null and have no defaults, so every key is required.
 */
@JsonClass(generateAdapter = true)
data class CaptchaData(
    val captchaId: String,
    val expiresIn: Int,
    val masterImage: String,
    val tileImage: String,
    val tileX: Int,
    val tileY: Int,
)
