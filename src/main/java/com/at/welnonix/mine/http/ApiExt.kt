package com.at.welnonix.mine.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

/**
 * Every call delegates to ApiFactory.create. Any sharing of service instances is decided there.
 */
public fun apiService(): ApiService = ApiFactory.create(ApiService::class.java)

/**
 * Returns true when the API call completed successfully.
 */
public fun ApiResponse<*>.isOk(): Boolean = isSuccessful()
