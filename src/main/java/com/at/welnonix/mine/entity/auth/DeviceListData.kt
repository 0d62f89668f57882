package com.at.welnonix.mine.entity.auth

import unnamed.tc1

/**
 * Both fields are required. A missing or null one fails parsing.
 */
@tc1(generateAdapter = true)
data class DeviceListData(val devices: List<DeviceInfo>, val page: PageInfo)
