/*
 * Response payload whose only content is a required success flag.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class SuccessData(
    val success: Boolean,
)
