package com.at.common.network

import com.squareup.moshi.JsonClass

/** 列表数据集合 */
@JsonClass(generateAdapter = true)
data class PageBean<T>(val list: List<T>?, val count: Int = 0, val total: Int = 0)
