/*
 * Holds one announcement as nine properties, six Strings and three Longs, with no defaults, so
 * every JSON key must be present.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public data class AnnouncementDto(
  val id: String,
  val title: String,
  val contentType: String,
  val contentText: String,
  val imageUrl: String,
  val popupMode: String,
  val startsAt: Long,
  val endsAt: Long,
  val updatedAt: Long,
)
