package com.at.welnonix.main.entity


import com.squareup.moshi.JsonClass
/**
 * 通信域名配置。
 */
@JsonClass(generateAdapter = true)
data class CommunicationDomainsData(
    val domains: List<String> = emptyList(),
    val rootDomains: List<String> = emptyList(),
)
