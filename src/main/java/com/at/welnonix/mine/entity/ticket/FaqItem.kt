/*
 * One FAQ entry with a title and its content text.
 */
package com.at.welnonix.mine.entity.ticket


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class FaqItem(
  val title: String,
  val content: String
)
