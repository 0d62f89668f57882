/*
 * Gives ApiResponse a success shortcut and obtains a MarketingApiService instance from ApiFactory.
 */
package com.at.welnonix.marketing.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

fun ApiResponse<*>.isOk() = this.isSuccessful()

fun marketingApiService() = ApiFactory.create(MarketingApiService::class.java)
