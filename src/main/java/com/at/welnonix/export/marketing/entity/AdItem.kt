package com.at.welnonix.export.marketing.entity


import com.squareup.moshi.JsonClass
/**
 * Ad item with a generated JSON adapter.
 */
@JsonClass(generateAdapter = true)
data class AdItem(
    val adId: String,
    val adType: String,
    val placement: String,
    val name: String,
    val contentType: String,
    val assetUrl: String,
    val jumpUrl: String,
    val browseDurationSec: Int,
    val popupMode: String,
    val rewardMode: String,
    val rewardId: String,
    val groupId: String,
    /** "" if absent. */
    val icon: String = "",
    /** "" if absent. */
    val title: String = "",
    /** "" if absent. */
    val description: String = "",
    /** 0 if absent. */
    val dailyRewardLimit: Int = 0,
    val reward: AdRewardSummary? = null,
    val remainingRewardCount: Int? = null,
    val weight: Int = 0,
) {
    /**
     * Media kind of this item ("video" or "image"). Prefers explicit [contentType], then infers from
     * the file extension of [assetUrl], and finally falls back to image for anything that is not a
     * known video URL.
     */
    fun getMediaKind(): String {
        // Trim and lowercase let " Video/MP4 " match the MIME prefix, and an explicit type wins
        // over the URL extension.
        val type = contentType.trim().lowercase()
        if (type == "video" || type.startsWith("video/")) return "video"
        if (type == "image" || type.startsWith("image/")) return "image"
        // Query and fragment are cut before the extension check, so "clip.MP4?t=3#x" still counts
        // as video.
        val urlKey = assetUrl.substringBefore('?').substringBefore('#').lowercase()
        if (urlKey.endsWith(".mp4") || urlKey.endsWith(".webm") || 
            urlKey.endsWith(".mov") || urlKey.endsWith(".m3u8") || 
            urlKey.endsWith(".mkv")
        ) {
            return "video"
        }
        // Anything unmatched falls back to image, including an empty contentType and assetUrl, so
        // EMPTY reports image.
        return "image"
    }

    /**
     * Recomputed on every read, since it holds no cached value.
     */
    val isVideo: Boolean
        get() = getMediaKind() == "video"

    companion object {
        @JvmField
        val EMPTY = AdItem(
            adId = "", adType = "", placement = "", name = "",
            contentType = "", assetUrl = "", jumpUrl = "",                         browseDurationSec = 0,
            popupMode = "", rewardMode = "", rewardId = "", groupId = "",
        )
    }
}
