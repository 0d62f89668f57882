package com.at.welnonix.main.entity

import unnamed.GenerateJsonAdapter

/**
 * 通信域名配置。
 */
@GenerateJsonAdapter(generateAdapter = true)
data class CommunicationDomainsData(
    val domains: List<String> = emptyList(),
    val rootDomains: List<String> = emptyList(),
)
