package com.at.welnonix.speed.entity


import com.squareup.moshi.JsonClass
/**
 * 路由规则配置。
 *
 * @property bypassAddresses 绕过地址列表。
 * @property outboundBlacklist 出站黑名单配置。
 * */
@JsonClass(generateAdapter = true)
public data class RoutingRulesData(
    val bypassAddresses: List<String> = emptyList(),
    val outboundBlacklist: OutboundBlacklistData = OutboundBlacklistData(),
)
