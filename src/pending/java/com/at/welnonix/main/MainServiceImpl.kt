package com.at.welnonix.main

import android.content.Context

import com.at.welnonix.export.main.IMainService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.AuthInitCoroutine
import unnamed.InitializationCache
import unnamed.MineServiceHolder
import unnamed.ServerProbeCoroutine
import unnamed.SharedFlowFactory

/**
 * 主模块内部实现。
 */
internal class MainServiceImpl : IMainService {
    /**
     * replay = 1 lets a late collector still receive the last dialog request. The extra capacity
     * of 5 leaves room for more buffered requests, so tryEmit can add them without suspending.
     */
    override val serverUnavailableRequests = SharedFlowFactory.create<Boolean>(replay = 1, extraBufferCapacity = 5)

    override fun init(context: Context) = Unit

    override suspend fun refreshAuthConfiguration(): Boolean {
        // A blank cached token is passed on as null, not as an empty string.
        val token = InitializationCache.instance.token.ifBlank { null }
        return withContext(Dispatchers.IO) {
            AuthInitCoroutine(token)
        }
    }

    override suspend fun probeServerReachable(): Boolean = withContext(Dispatchers.IO) {
        ServerProbeCoroutine()
    }

    override fun showServerUnavailableDialog() {
        // The Boolean separates the two requests on one flow: true here, false from
        // probeServerAndShowUnavailableDialog.
        serverUnavailableRequests.tryEmit(true)
    }

    override fun probeServerAndShowUnavailableDialog() {
        serverUnavailableRequests.tryEmit(false)
    }

    override fun resolveChannelWebsiteUrl(): String {
        val mineService = MineServiceHolder.get()
        // Prefers the mine service URL, then the cached flow value. Blank in both gives an empty
        // string. The cast throws if the value is not a String.
        return (mineService.channelWebsiteUrl.value as String).takeIf { it.isNotBlank() }
            ?: InitializationCache.channelWebsiteUrlFlow.value.orEmpty().takeIf { it.isNotBlank() }
            ?: ""
    }
}
