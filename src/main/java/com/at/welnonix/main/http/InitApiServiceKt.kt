/*
 * Builds the Retrofit implementation of InitApiService through ApiFactory.
 */
package com.at.welnonix.main.http

import unnamed.ApiFactory

fun initApiService(): InitApiService = ApiFactory.create(InitApiService::class.java)
