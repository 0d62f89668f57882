package com.at.welnonix.mine.entity.auth


import android.util.Base64
import unnamed.CaptchaInfo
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
) {
    /**
     * The puzzle as the captcha view takes it: both images decoded from base64 (a data-URL prefix
     * is dropped), the expiry as an absolute time in milliseconds.
     */
    fun toCaptcha(): CaptchaInfo = CaptchaInfo(
        captchaId,
        decodeImage(masterImage),
        System.currentTimeMillis() + expiresIn * 1000L,
        decodeImage(tileImage).takeIf { it.isNotEmpty() },
        tileX,
        tileY,
    )

    private fun decodeImage(value: String): ByteArray =
        Base64.decode(value.substringAfter(","), Base64.DEFAULT)
}

