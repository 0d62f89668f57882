package com.at.welnonix.mine.entity.ticket

import unnamed.tc1

/**
 * Both strings are required, though either may be empty.
 */
@tc1(generateAdapter = true)
data class FaqItem(
  val title: String,
  val content: String
)
