/*
 * Declares the main module's service, obtained from the router by interface. It covers
 * server-unavailable dialogs, a shared flow of unavailability requests, reachability probing,
 * refreshing the auth configuration and the channel website URL.
 */
package com.at.welnonix.export.main

import android.content.Context
import kotlinx.coroutines.flow.SharedFlow
import unnamed.Router
import unnamed.RouteProvider

interface IMainService : RouteProvider {

    companion object {
        /** The main module's service, through the router's lookup by interface. */
        @JvmStatic
        fun get(): IMainService = Router.getService(IMainService::class.java) as IMainService
    }

    override fun init(context: Context)

    fun showServerUnavailableDialog()

    fun probeServerAndShowUnavailableDialog()

    val serverUnavailableRequests: SharedFlow<Boolean>

    fun resolveChannelWebsiteUrl(): String

    suspend fun probeServerReachable(): Boolean

    suspend fun refreshAuthConfiguration(): Boolean
}
