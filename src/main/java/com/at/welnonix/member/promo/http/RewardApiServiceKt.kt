/*
 * Adds a success check usable on any ApiResponse and a factory function that builds the
 * RewardApiService client through ApiFactory.
 */
@file:JvmName("RewardApiServiceKt")

package com.at.welnonix.member.promo.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

fun ApiResponse<*>.isOk(): Boolean = isSuccessful()

fun rewardApiService(): RewardApiService = ApiFactory.create(RewardApiService::class.java)
