/*
 * Holds one parsed JSON record of a listing with names, people, categories, posters, scores,
 * timing fields and a nested BasePlayLine, so callers read typed properties instead of raw JSON.
 */
package com.at.common.widget.binder.entity


import com.squareup.moshi.JsonClass
/**
 * Moshi generates this class's adapter at build time; with no renaming annotations, JSON keys must
 * match the property names exactly, including capitals. Any non-null property that is missing or
 * null makes parsing throw, and each Int accepts only whole numbers.
 */
@JsonClass(generateAdapter = true)
data class BaseVodBean (
    val ActorsArr: List<String>,
    val CategoryChildIdName: String,
    val CategoryPidName: String,
    val CategoryPidTag: String,
    val ChildPostersDomin: String,
    val CountPlayLine: Int,
    val DirectorsArr: List<String>,
    val DoubanScoreFloat: Int,
    val FormatDuration: String,
    val Labels: Any,
    val Languages: Any,
    val NewPlayLine: BasePlayLine,
    val PidPostersDomin: String,
    val Regions: List<Any>,
    val actors: String,
    val alias: String,
    val categoryChildId: Int,
    val categoryPid: Int,
    val createAt: Int,
    val cycle: Int,
    val directors: String,
    val doubanScore: Int,
    val duration: Int,
    val gif: String,
    val horizontalPoster: String,
    val id: Int,
    val imdbScore: Int,
    val introduce: String,
    val isEnd: Int,
    val name: String,
    val number: Int,
    val publish: String,
    val recommend: Int,
    val releaseTime: Int,
    val screenshot: String,
    val serialNumber: String,
    val shelfTime: Int,
    val siteId: Int,
    val status: Int,
    val surfacePlot: String,
    val unit: String,
    val updateAt: Int,
    val verticalPoster: String
)
