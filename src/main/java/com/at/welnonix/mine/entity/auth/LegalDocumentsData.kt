package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
// ==================== 法律文档 ====================

@JsonClass(generateAdapter = true)
data class LegalDocumentsData(
    val privacyPolicyHtml: String? = null,
    val userAgreementHtml: String? = null,
    val cancellationAgreementHtml: String? = null,
    val paymentAgreementHtml: String? = null,
)
