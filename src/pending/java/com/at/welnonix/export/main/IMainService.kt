package com.at.welnonix.export.main

import android.content.Context
import unnamed.EventFlow
import unnamed.RouteProvider

interface IMainService : RouteProvider {

    companion object

    override fun init(context: Context)

    fun showServerUnavailableDialog()

    fun probeServerAndShowUnavailableDialog()

    val serverUnavailableRequests: EventFlow

    fun resolveChannelWebsiteUrl(): String

    /**
     * Both suspend functions must be called from a coroutine; the Boolean is the result of the
     * check.
     */
    suspend fun probeServerReachable(): Boolean

    suspend fun refreshAuthConfiguration(): Boolean
}
