/*
 * Wraps a list of announcements, which defaults to an empty list when the key is absent.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public data class AnnouncementListData(
  val announcements: List<AnnouncementDto> = emptyList(),
)
