/*
 * Pairs a list of DeviceInfo records with its PageInfo for Moshi.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class DeviceListData(val devices: List<DeviceInfo>, val page: PageInfo)
