/*
 * Bundles eleven unrelated suspend bodies into one class, where caseIndex picks which body runs
 * and the untyped slots (receiver and arg1 to arg4) hold that body's inputs, cast back to their
 * real types inside it. Callers build an instance with a typed constructor or the six-slot primary
 * one, then call invoke with a value. invoke makes a fresh copy through create, which puts that
 * value into the slot the chosen body later reads as its scope, and invokeSuspend then dispatches
 * on caseIndex. The bodies cover a network-callback actor, verification-code and login requests
 * that update a view model's state flow and emit one-shot events, home-state collection, reward
 * claiming, node probing, an interceptor chain, remote callback broadcasting, ticket detail
 * loading and APK download.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.IInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq
import com.at.welnonix.marketing.http.isOk as isMarketingOk
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.LoginData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.entity.auth.VerificationCodeData
import com.at.welnonix.mine.entity.ticket.TicketDetailData
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.speed.entity.NodeDto
import com.at.arknetprod2.R
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * What each slot means depends on caseIndex. A value that does not match what the chosen body
 * expects fails with ClassCastException only when create or that body casts it, not when the
 * instance is built.
 */
class TaskCoroutine(
  private val caseIndex: Int,
  private var receiver: Any?,
  private var arg1: Any?,
  private var arg2: Any?,
  private var arg3: Any?,
  private var arg4: Any?,
) {

  /**
   * Case 4 keeps the repository in arg1, the ad item in arg2 and the token in arg3. arg4 stays
   * null until create stores the coroutine scope there.
   */
  constructor(repository: MarketingRepository, item: AdItem, token: String) :
    this(4, null, repository, item, token, null)

  /**
   * Case 8 keeps the broadcaster in arg3 and the action in arg4, so create can rebuild it without
   * any scope value.
   */
  constructor(broadcaster: CallbackBroadcaster, action: (IInterface) -> Unit) :
    this(8, null, null, null, broadcaster, action)

  /**
   * Case 3 puts the flow in receiver, and the collect state and both activities in arg1 to arg3,
   * leaving arg4 free for the scope.
   */
  constructor(
    flow: SharedFlow<Any?>,
    collectState: HomeCollectState,
    activity: MainHomeActivity,
    homeActivity: MainHomeActivity,
  ) : this(3, flow, collectState, activity, homeActivity, null)

  /**
   * Case 9 leaves arg1 empty because create fills it with the scope that fetchTicketDetail reads.
   */
  constructor(repository: TicketRepository, ticketId: String) :
    this(9, null, null, repository, ticketId, null)

  /**
   * Case 0 starts with every slot null; its actor scope arrives later through create.
   */
  constructor() : this(0, null, null, null, null, null)

  // -----------------------------------------------------------------------
  // case 0 网络状态监听 actor
  // -----------------------------------------------------------------------
  private suspend fun runNetworkListener(scope: ActorScope<NetworkEvent>): Any? {
    // Entries are keyed by the event key in insertion order. Adding again with an existing key
    // replaces the callback in place rather than adding a second one.
    val listeners = LinkedHashMap<Any?, (Any?) -> Unit>()
    // Holds the last network reported available. It is null until one arrives, and it is reset
    // when that network is lost or the final listener leaves.
    var current: Any? = null
    val waiters = ArrayList<Any>()
    // Events are handled one at a time in channel order, so the map and current are touched only
    // by this loop. The loop ends when the channel is closed.
    for (event in scope.channel) {
      when (event) {
        is AddListener -> {
          // Registration happens only for the first listener, and only while the flag says not
          // registered. The callback is unregistered first, so the same callback object is not
          // registered twice.
          if (listeners.isEmpty() && !DefaultNetworkListener.registered) {
            try {
              (AppContext.get().getSystemService("connectivity") as ConnectivityManager)
                .unregisterNetworkCallback(DefaultNetworkCallback)
            } catch (e: Throwable) {
              // 未注册过时注销会失败，忽略
            }
            try {
              DefaultNetworkListener.registerCallback()
              DefaultNetworkListener.registered = true
            } catch (e: RuntimeException) {
              Log.w(
                "DefaultNetworkListener",
                "register network callback failed, fallback to activeNetwork",
                e,
              )
              // The listener is still stored below. Because the map is then no longer empty,
              // registration is retried only after every listener is removed and a later add
              // arrives.
              DefaultNetworkListener.registered = false
            }
          }
          val listener = event.listener
          listeners[event.key] = listener
          val network = current
          // A late subscriber gets the known network at once instead of waiting for the next
          // change. Nothing is sent while current is null.
          if (network != null) {
            listener(network)
          }
        }
        is RemoveListener -> {
          // Only the removal that empties the map tears anything down. Unknown keys, and removals
          // that leave other listeners behind, change nothing.
          if (listeners.isNotEmpty() && listeners.remove(event.key) != null && listeners.isEmpty()) {
            current = null
            try {
              (AppContext.get().getSystemService("connectivity") as ConnectivityManager)
                .unregisterNetworkCallback(DefaultNetworkCallback)
            } catch (e: Throwable) {
              // 注销失败时忽略
            }
            // The flag is cleared even if unregistering threw, so the next first AddListener
            // registers again.
            DefaultNetworkListener.registered = false
          }
        }
        is NetworkAvailable -> {
          current = event.network
          val waiterIterator = waiters.iterator()
          if (waiterIterator.hasNext()) {
            waiterIterator.next()
            NetworkWaiters.wake()
            return null
          }
          // Every stored listener receives the newly available network, which now replaces
          // whatever current held before.
          waiters.clear()
          for (listener in listeners.values) {
            listener(current)
          }
        }
        is NetworkChanged -> {
          // Changes for a network other than current are ignored, so listeners only hear about the
          // network they were last given.
          if (current == event.network) {
            for (listener in listeners.values) {
              listener(current)
            }
          }
        }
        is NetworkLost -> {
          // Losing a network that is not current leaves current untouched. Losing the current one
          // sends null to each listener.
          if (current == event.network) {
            current = null
            for (listener in listeners.values) {
              listener(null)
            }
          }
        }
      }
    }
    // Reached only after the channel closes.
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 1 找回密码发送验证码
  // -----------------------------------------------------------------------
  private suspend fun sendResetPasswordCode(): Any? {
    // The callback is optional. When it is null, the failure handler is given a no-op instead.
    val onResult = this.arg4 as ((CaptchaResult) -> Unit)?
    val vm = this.receiver as ForgotPasswordViewModel
    val stateFlow = vm.uiState
    // isSending is set before the request and cleared on every path below: success, failed
    // response and thrown exception.
    stateFlow.value = stateFlow.value.copy(isSending = true)
    try {
      val apiResp = apiService()
        .sendVerificationCode(
          SendVerificationCodeRequest(
            this.arg1 as String,
            "reset_password",
            this.arg2 as String,
            this.arg3 as String,
          ),
        )
      // Success needs both an ok status and a payload. An ok response without data takes the
      // failure path.
      if (apiResp.isOk() && apiResp.data != null) {
        // Negative waits are clamped: a retryAfter of -5 gives a 0-second countdown, while 60
        // stays 60.
        val seconds = (apiResp.data as VerificationCodeData).retryAfter.coerceAtLeast(0)
        stateFlow.value = stateFlow.value.copy(isSending = false)
        // The sent toast appears only when the payload says the code went out, but the countdown
        // event is emitted either way.
        if ((apiResp.data as VerificationCodeData).sent) {
          val toast = ForgotPasswordToast(vm.appContext().getString(R.string.mine_forgot_code_sent))
          vm.viewModelScope.launch(block = EventEmitTask(vm, toast, null, 2))
        }
        val countdown = ForgotPasswordCountdown(seconds)
        vm.viewModelScope.launch(block = EventEmitTask(vm, countdown, null, 2))
        onResult?.invoke(CaptchaResult.Success)
      } else {
        stateFlow.value = stateFlow.value.copy(isSending = false)
        // All further failure handling is left to the view model. It receives the server message,
        // the fallback string, the outcome and the response code.
        vm.handleSendCodeFailure(
          apiResp.msg,
          R.string.mine_forgot_send_code_failed,
          onResult ?: {},
          captchaOutcomeOf(apiResp),
          apiResp.code,
        )
      }
    } catch (e: Exception) {
      stateFlow.value = stateFlow.value.copy(isSending = false)
      // Exceptions go through the same handler, with the exception message and no response code.
      vm.handleSendCodeFailure(
        e.message,
        R.string.mine_forgot_send_code_failed,
        onResult ?: {},
        captchaOutcomeOfError(e),
        null,
      )
    }
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 2 账号登录
  // -----------------------------------------------------------------------
  private suspend fun login(): Any? {
    val loginState = this.arg1 as LoginFormState
    val onResult = this.arg4 as ((CaptchaResult) -> Unit)?
    val vm = this.receiver as LoginViewModel
    val stateFlow = vm.stateFlow
    stateFlow.value = stateFlow.value.copy(isLoading = true)
    try {
      // Only the identifier is trimmed; the password is sent exactly as typed.
      val request = LoginRequest(
        loginState.identifier.trim().toString(),
        loginState.password,
        this.arg2 as String,
        this.arg3 as String,
      )
      val apiResp = apiService().login(request)
      if (apiResp.isOk() && apiResp.data != null) {
        val data = apiResp.data as LoginData
        val session = UserSessionHolder.current()
        // The login is saved before any event is emitted, so anything reacting to the success
        // events sees the stored session.
        session.saveLogin(LoginInfo(UserInfo.fromLoginData(data), data.token))
        val currentSession = UserSessionHolder.current()
        if (currentSession.isLoggedIn()) {
          // The sync runs in the session's own scope, so it is not tied to the lifetime of the
          // login view model.
          currentSession.scope.launch(block = SessionSyncTask(currentSession, null, 2))
        }
        val userId = UserInfo.fromLoginData(data).userId
        Analytics.track("loginSuccess", userId = userId)
        stateFlow.value = stateFlow.value.copy(isLoading = false)
        // Each event is emitted by its own launched coroutine, so this method does not wait for
        // any of them.
        vm.viewModelScope.launch(block = EventEmitTask(vm, LoginSuccessEvent, null, 2))
        val toast = LoginToastEvent(vm.appContext().getString(R.string.mine_login_toast_success))
        vm.viewModelScope.launch(block = EventEmitTask(vm, toast, null, 2))
        vm.viewModelScope.launch(block = EventEmitTask(vm, LoginCloseEvent, null, 2))
        onResult?.invoke(CaptchaResult.Success)
      } else {
        stateFlow.value = stateFlow.value.copy(isLoading = false)
        // A null server message is tracked as an empty reason.
        Analytics.track("loginFailed", mapOf("reason" to (apiResp.msg ?: "")))
        // kind decides both the toast and what the callback receives. For example, RetryCaptcha
        // with no callback still shows the server message or the fallback string.
        val kind = captchaOutcomeOf(apiResp)
        // 需要重新验证且有回调时由回调处理，不弹提示
        if (kind != CaptchaResult.RetryCaptcha || onResult == null) {
          val message = apiResp.msg ?: vm.appContext().getString(R.string.mine_login_captcha_failed)
          vm.viewModelScope.launch(block = EventEmitTask(vm, LoginToastEvent(message), null, 2))
        }
        onResult?.invoke(kind)
      }
    } catch (e: Exception) {
      // Thrown errors follow the failed-response path, using the exception message in place of the
      // server message.
      stateFlow.value = stateFlow.value.copy(isLoading = false)
      Analytics.track("loginFailed", mapOf("reason" to (e.message ?: "")))
      val kind = captchaOutcomeOfError(e)
      if (kind != CaptchaResult.RetryCaptcha || onResult == null) {
        val message = e.message ?: vm.appContext().getString(R.string.mine_login_captcha_failed)
        vm.viewModelScope.launch(block = EventEmitTask(vm, LoginToastEvent(message), null, 2))
      }
      onResult?.invoke(kind)
    }
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 3 首页状态收集（不会正常结束）
  // -----------------------------------------------------------------------
  private suspend fun collectHomeState(scope: CoroutineScope): Any? {
    // Collecting a SharedFlow never completes normally. This body therefore ends only through
    // cancellation or an exception from the collector, which is why no return follows.
    val flow = this.receiver as SharedFlow<Any?>
    flow.collect(
      HomeStateCollector(
        this.arg1 as HomeCollectState,
        scope,
        this.arg2 as MainHomeActivity,
        this.arg3 as MainHomeActivity,
      ),
    )
  }

  // -----------------------------------------------------------------------
  // case 4 领取广告奖励
  // -----------------------------------------------------------------------
  private suspend fun claimReward(scope: CoroutineScope): Any? {
    val repository = this.arg1 as MarketingRepository
    val item = this.arg2 as AdItem
    // The token is trimmed before it is placed in the request.
    val apiResp = repository.api.claimReward(
      RewardClaimReq(item.groupId, item.adId, (this.arg3 as String).trim().toString()),
    )
    if (!apiResp.isMarketingOk()) {
      // A non-ok response aborts the claim with an exception, before any event reporting.
      throw apiResp.exception("领取奖励失败")
    }
    val data = apiResp.data as RewardClaimData?
    if (data?.status == "idempotent") {
      // An idempotent result returns early, without reporting the rewardClaim event.
      return apiResp.data
    }
    // 事件上报失败只记录日志，不影响领取结果
    val error = scope.runCatching {
      // runCatching catches any Throwable from the report, so a failed report still returns the
      // claim data below.
      repository.reportAdEvent(item.adId, "rewardClaim", item, null)
    }.exceptionOrNull()
    if (error != null) {
      LogHelper.error("[Marketing] adEvent(rewardClaim) error: ", error.message, null)
    }
    // The data may be null when the response carried none.
    return apiResp.data
  }

  // -----------------------------------------------------------------------
  // case 5 节点测速
  // -----------------------------------------------------------------------
  private suspend fun probeNode(): Any? {
    // The probe runs in the context carried by receiver, and this coroutine waits for it to
    // finish. The method returns Unit whatever the probe produces.
    withContext(
      this.receiver as CoroutineContext,
      NodeProbeTask(
        this.arg1 as NodeDto,
        this.arg2 as Context,
        this.arg3 as ConcurrentHashMap<*, *>,
        this.arg4 as NodeProbeListener,
        null,
      ),
    )
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 6 执行拦截器链
  // -----------------------------------------------------------------------
  private suspend fun proceedInterceptors(): Any? {
    val request = this.receiver as a71
    val interceptors = (this.arg1 as rq2).l
    // The request is passed in both the first and fourth positions, with 0 in the third. The last
    // flag is true only when arg4 holds a non-null Bitmap.
    val chain = kb0(
      request,
      interceptors,
      0,
      request,
      this.arg2 as t83,
      this.arg3 as wn0,
      (this.arg4 as Bitmap?) != null,
    )
    // Whatever the chain returns becomes this body's result.
    return chain.d(request)
  }

  // -----------------------------------------------------------------------
  // case 7 注册发送验证码
  // -----------------------------------------------------------------------
  private suspend fun sendRegisterCode(): Any? {
    // arg4 为 onResult 回调，可能为空
    val vm = this.receiver as RegisterViewModel
    val onResult = this.arg4 as ((CaptchaResult) -> Unit)?
    val stateFlow = vm.uiState
    stateFlow.value = stateFlow.value.copy(isSending = true)
    try {
      val apiResp = apiService()
        .sendVerificationCode(
          SendVerificationCodeRequest(
            this.arg1 as String,
            "register",
            this.arg2 as String,
            this.arg3 as String,
          ),
        )
      if (apiResp.isOk() && apiResp.data != null) {
        // Clamped as in the reset flow: a negative retryAfter becomes 0.
        val seconds = (apiResp.data as VerificationCodeData).retryAfter.coerceAtLeast(0)
        stateFlow.value = stateFlow.value.copy(isSending = false)
        if ((apiResp.data as VerificationCodeData).sent) {
          val toast = RegisterToast(vm.appContext().getString(R.string.mine_register_code_sent))
          vm.viewModelScope.launch(block = EventEmitTask(vm, toast, null, 2))
        }
        vm.viewModelScope.launch(block = EventEmitTask(vm, RegisterCountdown(seconds), null, 2))
        onResult?.invoke(CaptchaResult.Success)
      } else {
        stateFlow.value = stateFlow.value.copy(isSending = false)
        val kind = captchaOutcomeOf(apiResp)
        // Unlike the login path, a RetryCaptcha outcome suppresses the toast even when no callback
        // is present.
        if (kind != CaptchaResult.RetryCaptcha) {
          val toast = RegisterToast(
            apiResp.msg ?: vm.appContext().getString(R.string.mine_register_send_code_failed),
          )
          vm.viewModelScope.launch(block = EventEmitTask(vm, toast, null, 2))
        }
        // When present, the callback always gets the outcome, including RetryCaptcha.
        onResult?.invoke(kind)
      }
    } catch (e: Exception) {
      stateFlow.value = stateFlow.value.copy(isSending = false)
      val kind = captchaOutcomeOfError(e)
      if (kind != CaptchaResult.RetryCaptcha) {
        val toast = RegisterToast(
          e.message ?: vm.appContext().getString(R.string.mine_register_send_code_failed),
        )
        vm.viewModelScope.launch(block = EventEmitTask(vm, toast, null, 2))
      }
      onResult?.invoke(kind)
    }
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 8 向所有远程回调广播
  // -----------------------------------------------------------------------
  private suspend fun broadcastCallbacks(): Any? {
    val broadcaster = this.arg3 as CallbackBroadcaster
    val action = this.arg4 as (IInterface) -> Unit
    // Holding the lock from begin to finish keeps two broadcasts made through this class from
    // interleaving on the same callback list.
    broadcaster.lock.withLock {
      val count = broadcaster.callbacks.beginBroadcast()
      try {
        for (i in 0 until count) {
          try {
            val callback: IInterface = broadcaster.callbacks.getBroadcastItem(i)
            action(callback)
          } catch (e: Exception) {
            // 单个回调失败不影响其它回调
          }
        }
      } finally {
        // finishBroadcast runs even if the loop throws, so every beginBroadcast is paired with it.
        broadcaster.callbacks.finishBroadcast()
      }
    }
    return Unit
  }

  // -----------------------------------------------------------------------
  // case 9 拉取工单详情
  // -----------------------------------------------------------------------
  private suspend fun fetchTicketDetail(scope: CoroutineScope): Any? {
    val repository = this.arg2 as TicketRepository
    val ticketId = this.arg3 as String
    // Any failure inside, including the checks below, becomes a failed Result that is returned
    // instead of thrown.
    return scope.runCatching {
      // Metadata is loaded before the id check, so a blank id still costs this load.
      val metadata = repository.loadMetadata()
      // Blank means empty or whitespace only, for example "  ".
      if (ticketId.isBlank()) {
        throw Exception("工单 id 非法")
      }
      val apiResp = repository.api().getTicketDetail(ticketId)
      if (!apiResp.isOk()) {
        throw apiResp.exception("获取工单详情失败")
      }
      val payload = apiResp.data as TicketDetailData?
      val detail = payload
        ?: throw Exception("工单数据为空")
      // The ticket and its messages are mapped together with the metadata loaded above into the
      // success value.
      TicketDetailMapper.map(detail.ticket, detail.messages, metadata)
    }
  }

  // -----------------------------------------------------------------------
  // case 10 下载安装包
  // -----------------------------------------------------------------------
  private suspend fun downloadApk(): Any? {
    // In this case receiver is the URL, arg1 the directory, arg2 the file name, arg3 the checksum
    // and arg4 the view model.
    val vm = this.arg4 as UpdateViewModel
    try {
      val downloader = ApkDownloader(DownloadClientFactory.create(HttpClients.sharedClient()))
      val url = this.receiver as String
      val file = File(this.arg1 as String, this.arg2 as String)
      val checksum = this.arg3 as String
      // The download runs on the IO dispatcher, and this coroutine waits for the file it returns.
      val downloaded = withContext(
        Dispatchers.IO,
        ApkDownloadTask(file, downloader, checksum, url, ProgressCallback(19, vm), DownloadCallback(11), null),
      )
      val result = ApkDownloadResult(true, downloaded)
      vm.viewModelScope.launch(block = EventEmitTask(vm, result, null, 2))
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      AppLogger.e("APK download failed: " + e.javaClass.simpleName + ": " + e.message, "UpdateVM")
      // Any other failure is logged with its exception type and message, then reported as a result
      // with success false and no file.
      val result = ApkDownloadResult(false, null)
      vm.viewModelScope.launch(block = EventEmitTask(vm, result, null, 2))
    }
    return Unit
  }

  /**
   * Each branch builds a new instance, so invoke never changes this one. value goes into the slot
   * the chosen body reads as its scope: arg4 for cases 0, 3 and 4, and arg1 for case 9.
   */
  fun create(value: Any?): TaskCoroutine = when (caseIndex) {
    0 -> TaskCoroutine().also { it.arg4 = value }
    3 -> TaskCoroutine(
      receiver as SharedFlow<Any?>,
      arg1 as HomeCollectState,
      arg2 as MainHomeActivity,
      arg3 as MainHomeActivity,
    ).also { it.arg4 = value }
    4 -> TaskCoroutine(arg1 as MarketingRepository, arg2 as AdItem, arg3 as String).also { it.arg4 = value }
    // value is dropped here, and so is it in the default branch, which copies all the slots
    // unchanged.
    8 -> TaskCoroutine(arg3 as CallbackBroadcaster, arg4 as (IInterface) -> Unit)
    9 -> TaskCoroutine(arg2 as TicketRepository, arg3 as String).also { it.arg1 = value }
    else -> TaskCoroutine(caseIndex, receiver, arg1, arg2, arg3, arg4)
  }

  /**
   * The body runs on a fresh copy, so the same instance can be invoked many times with different
   * scope values.
   */
  suspend fun invoke(value: Any?): Any? =
    create(value).invokeSuspend()

  /**
   * Any caseIndex outside 0 to 9, such as 10, falls through to the APK download.
   */
  suspend fun invokeSuspend(): Any? = when (caseIndex) {
    0 -> runNetworkListener(arg4 as ActorScope<NetworkEvent>)
    1 -> sendResetPasswordCode()
    2 -> login()
    3 -> collectHomeState(arg4 as CoroutineScope)
    4 -> claimReward(arg4 as CoroutineScope)
    5 -> probeNode()
    6 -> proceedInterceptors()
    7 -> sendRegisterCode()
    8 -> broadcastCallbacks()
    9 -> fetchTicketDetail(arg1 as CoroutineScope)
    else -> downloadApk()
  }
}
