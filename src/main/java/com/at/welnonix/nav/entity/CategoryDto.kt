package com.at.welnonix.nav.entity

import unnamed.tc1

/**
 * No defaults: id, name and weight must all appear in the JSON.
 */
@tc1(generateAdapter = true)
data class CategoryDto(
    val id: String,
    val name: String,
    val weight: Int,
)
