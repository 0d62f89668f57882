package com.at.welnonix.speed.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

fun nodeApiService(): NodeApiService = ApiFactory.create(NodeApiService::class.java)

fun routingRulesApiService(): RoutingRulesApiService = ApiFactory.create(RoutingRulesApiService::class.java)

/**
 * Alias for isSuccessful that works for any response payload type.
 */
fun ApiResponse<*>.isOk(): Boolean = this.isSuccessful()
