/*
 * Carries a ticket title, type, description and requestId, plus a captcha ID with its answer, all
 * as non-null strings.
 */
package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTicketRequest(
    val title: String,
    val type: String,
    val description: String,
    val requestId: String,
    val captchaId: String,
    val captchaAnswer: String,
)
