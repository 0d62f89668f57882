package com.at.welnonix.nav.adapter


import com.squareup.moshi.JsonClass
/**
 * Only title lacks a default, so the generated adapter rejects a JSON object without it.
 */
class BannerAdapter {

    /**
     * Banner 数据模型 — Moshi 直接解析
     *
     * @param id 唯一标识
     * @param title 标题文案
     * @param backgroundRes 本地背景 Drawable 资源 ID
     * @param imageUrl 网络图片 URL
     * @param jumpUrl 点击跳转链接
     */
    @JsonClass(generateAdapter = true)
    data class BannerItem(
        val id: String = "",
        val title: String,
        val backgroundRes: Int = 0,
        val imageUrl: String? = null,
        val jumpUrl: String? = null
    )
}
