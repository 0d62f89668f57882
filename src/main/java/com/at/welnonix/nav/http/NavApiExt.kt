/*
 * Creates the navigation API service and adds an isOk shorthand for responses.
 */
package com.at.welnonix.nav.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

fun navApiService(): NavApiService = ApiFactory.create(NavApiService::class.java)

fun ApiResponse<*>.isOk(): Boolean = this.isSuccessful()
