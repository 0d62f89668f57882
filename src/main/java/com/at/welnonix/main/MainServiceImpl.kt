package com.at.welnonix.main

import android.content.Context

import com.at.welnonix.export.main.IMainService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

import unnamed.BaseUrlManager
import unnamed.InitializationCache
import unnamed.ServerProbeCoroutine
import unnamed.refreshAuthConfig
import unnamed.MineServiceLocator as MineServiceHolder

/**
 * 主模块内部实现。
 */
internal class MainServiceImpl : IMainService {
    /**
     * replay = 1 lets a late collector still receive the last dialog request. The extra capacity
     * of 5 leaves room for more buffered requests, so tryEmit can add them without suspending.
     */
    override val serverUnavailableRequests = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 5)

    override fun init(context: Context) = Unit

    override suspend fun refreshAuthConfiguration(): Boolean {
        // A blank confirmed base URL is passed on as null, not as an empty string.
        val token = BaseUrlManager.confirmedBaseUrl.orEmpty().ifBlank { null }
        return withContext(Dispatchers.IO) {
            token != null && refreshAuthConfig(token)
        }
    }

    override suspend fun probeServerReachable(): Boolean = withContext(Dispatchers.IO) {
        ServerProbeCoroutine().probeServer()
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
        // string; a null value counts as blank.
        return (mineService.channelWebsiteUrl.value.orEmpty()).takeIf { it.isNotBlank() }
            ?: (InitializationCache.channelWebsiteUrlFlow.value as String?).orEmpty().takeIf { it.isNotBlank() }
            ?: ""
    }
}
