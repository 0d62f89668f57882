/*
 * Holds coroutine helpers for marketing reward claims, default-network tracking, home-screen flow
 * collection, node probing, image loading, remote callback broadcasts, ticket details and APK
 * downloads. They keep no fields of their own; all state lives in the parameters and receivers
 * passed in, and in the flag on DefaultNetworkListener. claimRewardAndRefresh runs claimReward on
 * the IO dispatcher and refreshes the billing policy only after a successful claim.
 * runNetworkListener is an actor loop that owns the listener map and the current network, handling
 * one event at a time. Failures are mostly caught and logged, turned into a Result, or sent as an
 * event; claimReward throws for its caller to catch.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.IInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq
import com.at.welnonix.marketing.http.isOk as isMarketingOk
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.speed.entity.NodeDto
import com.at.arknetprod2.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// The members of ApiActionCoroutine that wait; its built members (sendResetPasswordCode,
// sendRegisterCode, login) are in src/main/java/unnamed/ApiActionCoroutine.kt. Each goes back there
// when what it names exists:
// - claimRewardAndRefresh, claimReward: MarketingManager, MarketingRepository, AdLogger (no file);
//   the built reward claims are MarketingTasks' and MarketingRewardClaim's, with other log lines;
// - runNetworkListener: NetworkEvent and its events (no file);
// - collectHomeFlow: HomeStateHandler, HomeFlowCollector (no file);
// - runProbe: NodeProbeLimiter, NodeProber, runLimited (no file), NodeSelectCallback (pending);
// - loadImage: ImageScope, ImageRequest, ImageSize, ImageOptions, ImageLoadTask (no file);
// - broadcastToCallbacks: RemoteCallbackRegistry (no file);
// - loadTicketDetail: TicketDetailMapper (no file), TicketUploadRepository's loadAttachmentMap and
//   getApiService (no member);
// - downloadApk: DownloadClients, NetworkClients (no file) and an ApkDownloader taking only a client
//   (the built one is a suspend lambda; the built `downloadApk` in UpdateViewModel.kt downloads with
//   ApkFileHelper and ApkDownloadContinuation and logs with Log.e).

internal object ApiActionCoroutineCases {

    /**
     * Both the claim and the refresh are wrapped in runCatching, so neither failure escapes. A
     * failed claim skips the refresh and is logged, while a failed refresh is dropped without any
     * log line.
     */
    suspend fun claimRewardAndRefresh(
        manager: MarketingManager,
        ad: AdItem,
        ctx: String,
    ) {
        val claimResult = runCatching {
            // claimReward does network I/O, so it runs on Dispatchers.IO; anything it throws
            // becomes a failed claimResult.
            withContext(Dispatchers.IO) { claimReward(manager.repository, ad, ctx) }
        }
        if (claimResult.isSuccess) {
            val data = claimResult.getOrNull()
            // data can be null even on success, because claimReward returns response.data as is;
            // each field then prints as null.
            AppLogger.info(
                "[Marketing] rewardClaim ok: status=${data?.status} claimedToday=${data?.claimedToday}" +
                    "/${data?.dailyRewardLimit}",
                null,
            )
            val refreshResult = runCatching { IMineService.get().refreshBillingPolicy() }
            if (refreshResult.isSuccess) {
                val policy = refreshResult.getOrNull()
                AppLogger.info("[Marketing] rewardClaim refreshBilling: allow=${policy?.allow}", null)
            }
        }
        claimResult.exceptionOrNull()?.let {
            AdLogger.logError("[Marketing] rewardClaim error: ", it.message, null)
        }
    }

    /**
     * As an actor, a single coroutine handles events one at a time, so listeners and
     * currentNetwork need no locking. The loop ends when the channel closes.
     */
    suspend fun ActorScope<NetworkEvent>.runNetworkListener() {
        val listeners = LinkedHashMap<Any?, (Any?) -> Unit>()
        var currentNetwork: Any? = null
        val pendingWaiters = ArrayList<Any>()
        for (event in channel) {
            when (event) {
                is NetworkEvent.Register -> {
                    // The system callback is registered only for the first listener, and only
                    // while the shared flag says it is not registered.
                    if (listeners.isEmpty() && !DefaultNetworkListener.callbackRegistered) {
                        // Drop a possibly stale registration before registering again.
                        try {
                            val connectivity =
                                AppContext.get().getSystemService("connectivity") as ConnectivityManager
                            connectivity.unregisterNetworkCallback(DefaultNetworkCallback)
                        } catch (ignored: Throwable) {
                        }
                        // If registration throws, the flag stays false but the listener is still
                        // added below, so the next Register that finds the map empty tries again.
                        try {
                            DefaultNetworkListener.registerCallback()
                            DefaultNetworkListener.callbackRegistered = true
                        } catch (e: RuntimeException) {
                            Log.w(
                                "DefaultNetworkListener",
                                "register network callback failed, fallback to activeNetwork",
                                e,
                            )
                            DefaultNetworkListener.callbackRegistered = false
                        }
                    }
                    // A repeated key replaces the earlier callback. The newcomer gets the known
                    // network at once, or no call if none is known yet.
                    listeners[event.key] = event.callback
                    currentNetwork?.let { event.callback(it) }
                }
                is NetworkEvent.Unregister -> {
                    // Teardown happens only when this removal empties the map; an unknown key, or
                    // one that leaves other listeners, keeps the system callback in place.
                    if (listeners.isNotEmpty() && listeners.remove(event.key) != null && listeners.isEmpty()) {
                        currentNetwork = null
                        try {
                            val connectivity =
                                AppContext.get().getSystemService("connectivity") as ConnectivityManager
                            connectivity.unregisterNetworkCallback(DefaultNetworkCallback)
                        } catch (ignored: Throwable) {
                        }
                        DefaultNetworkListener.callbackRegistered = false
                    }
                }
                is NetworkEvent.Available -> {
                    currentNetwork = event.network
                    val waiterIterator = pendingWaiters.iterator()
                    if (waiterIterator.hasNext()) {
                        waiterIterator.next()
                        NetworkWaiters.fail()
                        return
                    }
                    pendingWaiters.clear()
                    // Every listener gets the new network, with no check that it differs from the
                    // previous one.
                    for (listener in listeners.values) {
                        listener(currentNetwork)
                    }
                }
                is NetworkEvent.CapabilitiesChanged -> {
                    // Capability changes on any network other than the current one are ignored.
                    if (currentNetwork == event.network) {
                        for (listener in listeners.values) {
                            listener(currentNetwork)
                        }
                    }
                }
                is NetworkEvent.Lost -> {
                    // Losing a network that is not current is ignored; losing the current one
                    // clears it and sends null to each listener.
                    if (currentNetwork == event.network) {
                        currentNetwork = null
                        for (listener in listeners.values) {
                            listener(null)
                        }
                    }
                }
            }
        }
    }

    suspend fun CoroutineScope.collectHomeFlow(
        flow: SharedFlow<Any?>,
        handler: HomeStateHandler,
        activity: MainHomeActivity,
        host: MainHomeActivity,
    ): Nothing {
        // Collecting a SharedFlow never completes normally, which is why the return type is
        // Nothing. It ends only by cancellation or by an exception from the collector.
        flow.collect(HomeFlowCollector(handler, this, activity, host))
    }

    suspend fun claimReward(
        repository: MarketingRepository,
        ad: AdItem,
        ctx: String,
    ): RewardClaimData? {
        // ctx is trimmed before sending, so surrounding spaces never reach the server.
        val response = repository.api.claimReward(RewardClaimReq(ad.groupId, ad.adId, ctx.trim()))
        if (!response.isMarketingOk()) {
            // A non-ok response throws; claimRewardAndRefresh catches it and logs it as a claim
            // error.
            throw response.exception("领取奖励失败")
        }
        // An idempotent claim was already counted, so no ad event is reported again.
        if (response.data?.status == "idempotent") {
            return response.data
        }
        // A failed ad event is logged and swallowed, so the claim still returns its data.
        runCatching { repository.reportAdEvent(ad.adId, "rewardClaim", ad, null) }
            .exceptionOrNull()?.let {
                AdLogger.logError("[Marketing] adEvent(rewardClaim) error: ", it.message, null)
            }
        return response.data
    }

    suspend fun runProbe(
        limiter: NodeProbeLimiter,
        node: NodeDto,
        context: Context,
        resultMap: ConcurrentHashMap<Any, Any>,
        callback: NodeSelectCallback,
    ) {
        // Every argument passes straight through to NodeProber.probe; this method only adds the
        // limiter wrapper.
        runLimited(limiter) { NodeProber.probe(node, context, resultMap, callback) }
    }

    suspend fun loadImage(
        scope: ImageScope,
        request: ImageRequest,
        size: ImageSize,
        options: ImageOptions,
        bitmap: Bitmap?,
    ) = ImageLoadTask(scope, request.data, 0, scope, size, options, bitmap != null).execute(scope)

    suspend fun broadcastToCallbacks(
        registry: RemoteCallbackRegistry,
        action: (IInterface) -> Unit,
    ) {
        // The mutex keeps broadcasts from overlapping, since each beginBroadcast must be matched
        // by finishBroadcast before the next one begins.
        registry.broadcastMutex.withLock {
            val count = registry.callbacks.beginBroadcast()
            try {
                for (i in 0 until count) {
                    // One failing client must not stop the broadcast to the others.
                    try {
                        // Only Exception subclasses are swallowed here; other throwables leave the
                        // loop and go to the finally block.
                        action(registry.callbacks.getBroadcastItem(i))
                    } catch (ignored: Exception) {
                    }
                }
            } finally {
                // finishBroadcast runs on every exit from the loop, so the list is ready for the
                // next broadcast.
                registry.callbacks.finishBroadcast()
            }
        }
    }

    /**
     * Returns a Result. A blank id, a non-ok response or null data each becomes a failure with its
     * own fixed message; success carries the mapped detail built with the loaded attachments.
     */
    suspend fun loadTicketDetail(
        repo: TicketUploadRepository,
        ticketId: String,
    ) = runCatching {
        val attachments = repo.loadAttachmentMap()
        if (ticketId.isBlank()) throw Exception("工单 id 非法")
        val response = repo.getApiService().getTicketDetail(ticketId)
        if (!response.isOk()) {
            throw response.exception("获取工单详情失败")
        }
        val data = response.data ?: throw Exception("工单数据为空")
        TicketDetailMapper.map(data.ticket, data.messages, attachments)
    }

    suspend fun downloadApk(
        viewModel: UpdateViewModel,
        downloadUrl: String,
        directory: String,
        fileName: String,
        checksum: String,
    ) {
        try {
            // A new downloader and client are built on every call.
            val downloader = ApkDownloader(DownloadClients.create(NetworkClients.baseClient()))
            val file = File(directory, fileName)
            val result = withContext(Dispatchers.IO) {
                // Progress updates go to onDownloadProgress, and the last argument is an empty
                // handler.
                downloader.download(file, checksum, downloadUrl, { viewModel.onDownloadProgress(it) }, {})
            }
            val doneEvent = ApkDownloadResult(true, result)
            viewModel.viewModelScope.launch { viewModel.emitMessage(doneEvent) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The log line carries the exception's simple class name and its message, and the
            // failure event carries no file.
            AppLogger.error("APK download failed: ${e.javaClass.simpleName}: ${e.message}", "UpdateVM")
            val failEvent = ApkDownloadResult(false, null)
            viewModel.viewModelScope.launch { viewModel.emitMessage(failEvent) }
        }
    }
}
