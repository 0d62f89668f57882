/*
 * Runs a network tunnel core on behalf of an Android Service. start() moves the shared state from
 * Stopped to Starting, registers a close/idle receiver and continues in startService() on an IO
 * coroutine. startService() builds a Config and a Box from AppGlobals.serviceConfig, starts the
 * Box and marks the state Started on the main thread. stop() acts only in Started. Like a normal
 * stop, failures in startService() and releaseOnError() end in stopAndAlert(), which tears
 * resources down in a fixed order and returns the state to Stopped.
 */
package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log

import welnonix.libbox.Notification
import welnonix.libbox.PlatformInterface
import welnonix.mobile.Box
import welnonix.mobile.Config
import welnonix.mobile.Mobile
import welnonix.mobile.Profile

import com.at.arknetprod2.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class BoxService(
  @JvmField val service: Service,
  val platform: PlatformInterface,
) {

  /**
   * Shared with the binder and the notifier. Transitions go Stopped → Starting → Started →
   * Stopping → Stopped.
   */
  @JvmField val state: ServiceStateHolder = ServiceStateHolder()
  @JvmField val tunnel: BoxServiceBinder = BoxServiceBinder(state, this)
  @JvmField val notifier: BufferAllocator = BufferAllocator(state, service)
  /**
   * Buffered up to 512 lines. keepAliveJob logs each queued line, and stopAndAlert discards any
   * that are left.
   */
  val commandQueue: Channel<String> = Channel(512)
  var tunFd: ParcelFileDescriptor? = null
  @JvmField var box: Box? = null
  val lock = Any()
  val kernelLogCallback = KernelLogForwarder(this)
  @Volatile
  @JvmField var lastOptions = ""
  var keepAliveJob: Job? = null
  var receiverRegistered = false

  val closeReceiver: CloseReceiver = CloseReceiver(this)

  /**
   * Returns true only when a box exists and its current mode string contains "protect". A missing
   * box, a thrown error or a null mode all give false.
   */
  fun isProtectMode(): Boolean {
    val box = box ?: return false
    return runCatching { box.currentMode() }
      .getOrNull()
      ?.contains("protect") ?: false
  }

  /**
   * Returns early unless the state is Stopped, so repeated calls cannot start a second box. The
   * flag stops the receiver from being registered twice.
   */
  fun start() {
    try {
      notifier.updateStatus(R.string.arknetcore_status_starting)
    } catch (_: Throwable) {
    }
    if (state.get() != ServiceState.Stopped) return
    state.set(ServiceState.Starting)

    if (!receiverRegistered) {
      val filter = IntentFilter().apply {
        addAction("com.altemex.arknetcore.SERVICE_CLOSE")
        addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED")
      }
      androidx.core.content.ContextCompat.registerReceiver(service, closeReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
      receiverRegistered = true
    }

    GlobalScope.launch(Dispatchers.IO) { startService() }
  }

  suspend fun startService() {
    try {
      withContext(Dispatchers.Main) { notifier.show() }
      // Without a profile nothing can be built, so the service stops with EmptyConfiguration.
      val options = AppGlobals.serviceConfig
      if (options == null) {
        Log.e("BoxService", "startService: EmptyConfiguration (AppGlobals.serviceConfig == null)")
        stopAndAlert(TunnelState.EmptyConfiguration, null)
        return
      }
      ServiceController.startNetworkListener()
      try {
        val baseConfig = AppCoordinator.config
        // A blank or missing data path falls back to the app's files directory
        val dataPath = baseConfig?.dataPath?.takeUnless { it.isBlank() }
          ?: AppCoordinator.getApplication().filesDir.also { it.mkdirs() }.absolutePath
        val config = Config()
        config.dataPath = dataPath
        config.logLevel = options.logLevel
        config.tlsInsecure = baseConfig?.tlsInsecure ?: false
        // Log size and backup counts override the Config defaults only when positive. For example,
        // a logMaxSize of 0 leaves the default in place.
        if (baseConfig != null) {
          val maxSize = baseConfig.logMaxSize
          if (maxSize > 0) config.logMaxSize = maxSize
        }
        if (baseConfig != null) {
          val maxBackups = baseConfig.logMaxBackups
          if (maxBackups > 0) config.logMaxBackups = maxBackups
        }
        if (baseConfig != null) {
          config.logEnabled = baseConfig.logEnabled
        }
        Log.i(
          "BoxService",
          "startService: newMobileBox(tlsInsecure=${config.tlsInsecure}, logLevel=${options.logLevel}" +
            ", dataPath=${config.dataPath}, logEnabled=${config.logEnabled}" +
            ", logMaxSize=${config.logMaxSize}, logMaxBackups=${config.logMaxBackups})",
        )
        val newBox = Mobile.newMobileBox(config, platform)
        // The box is stored before buildOptions and startOrReload run. If either throws,
        // stopAndAlert can still stop this half-started box.
        box = newBox
        val built = newBox.buildOptions(options.profile)
        Log.i("BoxService", "startService: buildOptions ok, json length=${built.length}")
        newBox.startOrReload(built)
        lastOptions = built
        Log.i("BoxService", "startService: startOrReload ok")
        newBox.setKernelLogCallback(kernelLogCallback)
        // Cancelling the previous job keeps a single consumer on commandQueue.
        keepAliveJob?.cancel()
        keepAliveJob = GlobalScope.launch(Dispatchers.IO) {
          for (line in commandQueue) Log.i("BoxService", line)
        }
      } catch (e: Exception) {
        Log.e("BoxService", "startService: create box / buildOptions / startOrReload failed", e)
        stopAndAlert(TunnelState.CreateService, e.message ?: e.javaClass.simpleName)
        return
      }
      // Started is set only after startOrReload has succeeded.
      withContext(Dispatchers.Main) { state.set(ServiceState.Started) }
    } catch (e: Exception) {
      Log.e("BoxService", "startService: outer failure", e)
      stopAndAlert(TunnelState.StartService, e.message ?: e.javaClass.simpleName)
    }
  }

  /**
   * The keepalive scheduler is disarmed even when the state is not Started, and the method then
   * returns early. The actual teardown runs in stopAndAlert on an IO coroutine.
   */
  fun stop() {
    TunnelKeepaliveScheduler.INSTANCE.disarm()
    if (state.get() != ServiceState.Started) return
    state.set(ServiceState.Stopping)
    if (receiverRegistered) {
      service.unregisterReceiver(closeReceiver)
      receiverRegistered = false
    }
    val foreground = notifier.service as Service
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      androidx.core.app.ServiceCompat.stopForeground(foreground, androidx.core.app.ServiceCompat.STOP_FOREGROUND_REMOVE)
    } else {
      foreground.stopForeground(true)
    }
    GlobalScope.launch(Dispatchers.IO) { stopAndAlert(TunnelState.Stop, null) }
  }

  fun probe(): String {
    // Holding lock means that concurrent probes run one at a time.
    synchronized(lock) {
      if (state.get() != ServiceState.Started) return "stopped"
      val local = box ?: return "stopped"
      if (isProtectMode()) return "skipped"
      // Reads the stored timeout, clamps it to 1..120 and appends "s". A stored value of 300 gives
      // "120s", and the default 20 gives "20s".
      val timeout = "${
        service.applicationContext
          .getSharedPreferences("welnonix_tunnel_keepalive", android.content.Context.MODE_PRIVATE)
          .getInt("probe_timeout_seconds", 20)
          .coerceIn(1, 120)
      }s"
      // The returns inside this map lambda leave probe() itself, because map is inline. The first
      // URL that succeeds ends the call with "". A stop or a switch to protect mode during the
      // loop yields "stopped" or "skipped".
      val errors = probeUrls.map { url ->
        if (state.get() != ServiceState.Started) return "stopped"
        if (isProtectMode()) return "skipped"
        val startedAt = android.os.SystemClock.elapsedRealtime()
        try {
          local.probe(url, timeout)
          val msg = "probe ok url=$url timeout=$timeout elapsedMs=${android.os.SystemClock.elapsedRealtime() - startedAt}"
          Log.i("BoxService", msg)
          LogSinkHolder.sink?.let { sink -> runCatching { sink.log("I", "BoxService", msg) } }
        return ""
      } catch (e: Exception) {
          val msg = "probe fail url=$url timeout=$timeout elapsedMs=${android.os.SystemClock.elapsedRealtime() - startedAt} ${e.message}"
          Log.w("BoxService", msg)
          LogSinkHolder.sink?.let { sink -> runCatching { sink.log("W", "BoxService", msg) } }
          if (state.get() != ServiceState.Started) return "stopped"
          if (isProtectMode()) return "skipped"
          "$url: ${e.message}"
        }
      }
      // Reached only when every URL failed. With both URLs failing, the result is "failed: urlA:
      // msgA | urlB: msgB".
      return "failed: ${errors.joinToString(" | ")}"
    }
  }


  /**
   * Shows a one-time-alert, auto-cancelling notification on the channel named by
   * notification.identifier.
   */
  fun showNotification(notification: Notification) {
    val openClass = AppGlobals.serviceConfig?.launchTarget?.activityClass
    val builder = androidx.core.app.NotificationCompat.Builder(service, notification.identifier)
    builder.setShowWhen(false)
    builder.setContentTitle(notification.title)
    builder.setContentText(notification.body)
    // only alert once
    builder.setOnlyAlertOnce(true)
    builder.setSmallIcon(R.drawable.ic_arknetcore_status)
    builder.setCategory("event")
    builder.setPriority(1)
    // auto cancel
    builder.setAutoCancel(true)
    if (!notification.subtitle.isNullOrBlank()) {
      builder.setSubText(notification.subtitle)
    }
    // A tap target is attached only when both an openURL and a launch activity class are
    // available. Otherwise tapping just dismisses the notification.
    if (!notification.openURL.isNullOrBlank() && openClass != null) {
      val appIntent = Intent(service, openClass)
        .setAction("com.altemex.arknetcore.SERVICE_OPEN_URL")
        .setData(Uri.parse(notification.openURL))
        .setFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
        )
      builder.setContentIntent(PendingIntent.getActivity(
        service,
        0,
        appIntent,
        PendingIntent.FLAG_IMMUTABLE,
      ))
    }
    GlobalScope.launch(Dispatchers.Main) {
      val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // The id is derived from the channel identifier, so a new notification with the same
      // identifier replaces the previous one.
      manager.notify(notification.identifier.hashCode(), builder.build())
    }
  }

  /**
   * Logs the failing stage, then tears everything down with StartService as the alert type. A
   * later start() builds a fresh box.
   */
  fun releaseOnError(stage: String, error: Throwable) {
    android.util.Log.e("BoxService", "$stage failed -> release box, rebuild on next start", error)
    GlobalScope.launch(Dispatchers.IO) {
      stopAndAlert(TunnelState.StartService, error.message ?: error.javaClass.simpleName)
    }
  }

  /**
   * Releases resources in order: tun fd, network listener, log callback, log job, queued lines,
   * then the box itself. On the main thread it then unregisters the receiver, sets Stopped and
   * stops the service. Callers are alerted unless type is Stop.
   */
  suspend fun stopAndAlert(type: TunnelState, message: String?) {
    TunnelKeepaliveScheduler.INSTANCE.disarm()
    Log.w("BoxService", "stopAndAlert: type=$type message=$message")
    tunFd?.close()
    tunFd = null
    if (ServiceController.networkListenerStarted) {
      ServiceController.networkListenerStarted = false
      // The flag is cleared before sending, so a second stopAndAlert does not send ListenerStop
      // again.
      DefaultNetworkListener.channel.send(ListenerStop(ServiceController))
    }
    // The callback is detached before stopping, so a stopping box no longer reports to this
    // service.
    runCatching { box?.setKernelLogCallback(null) }
    keepAliveJob?.cancel()
    keepAliveJob = null
    // drop whatever is still queued from the stopped box
    while (commandQueue.tryReceive().isSuccess) {
    }
    runCatching { box?.stop() }
    box = null
    lastOptions = ""
    withContext(Dispatchers.Main) {
      if (receiverRegistered) {
        runCatching { service.unregisterReceiver(closeReceiver) }
        receiverRegistered = false
      }
      state.set(ServiceState.Stopped)
      service.stopSelf()
      if (AppGlobals.serviceConfig != null && type != TunnelState.Stop) {
        // Binder clients receive the TunnelState ordinal and the message. This happens only when a
        // configuration exists.
        runCatching { tunnel.broadcast { it.onMessage(type.ordinal, message) } }
      }
    }
  }

  companion object {
    @JvmField
    val probeUrls = arrayOf(
      "https://www.google.com/generate_204",
      "http://firefox-portal-detection.com/generate_204",
    )

    @JvmStatic
    @Throws(JSONException::class)
    fun parseProfile(raw: String): Profile {
      val json = JSONObject(raw)
      return Profile().apply {
        json.optString("mode").takeIf { it.isNotEmpty() }?.let { mode = it }
        json.optString("inbound").takeIf { it.isNotEmpty() }?.let { inbound = it }
        json.optString("stack").takeIf { it.isNotEmpty() }?.let { stack = it }
        // fakeIP defaults to true when absent. password, appList and nodeList are always
        // overwritten, with "" when missing.
        fakeIP = json.optBoolean("fakeIP", true)
        json.optString("proxyType").takeIf { it.isNotEmpty() }?.let { proxyType = it }
        json.optString("serverHost").takeIf { it.isNotEmpty() }?.let { serverHost = it }
        json.optString("serverDomain").takeIf { it.isNotEmpty() }?.let { serverDomain = it }
        val sp = json.optLong("serverPort", 0)
        // serverPort is set only when positive, so an absent key, 0 or a negative value keeps the
        // default.
        if (sp > 0) serverPort = sp
        json.optString("security").takeIf { it.isNotEmpty() }?.let { security = it }
        password = json.optString("password", "")
        json.optString("tlsServerName").takeIf { it.isNotEmpty() }?.let { tlsServerName = it }
        json.optString("realityServerName", "").takeIf { it.isNotEmpty() }?.let { realityServerName = it }
        json.optString("realityPublicKey", "").takeIf { it.isNotEmpty() }?.let { realityPublicKey = it }
        json.optString("realityShortId", "").takeIf { it.isNotEmpty() }?.let { realityShortID = it }
        json.optString("geositeCN", "").takeIf { it.isNotEmpty() }?.let { geositeCN = it }
        json.optString("geositeNotCN", "").takeIf { it.isNotEmpty() }?.let { geositeNotCN = it }
        json.optString("geoipCN", "").takeIf { it.isNotEmpty() }?.let { geoipCN = it }
        json.optString("byPass", "").takeIf { it.isNotEmpty() }?.let { byPass = it }
        appList = json.optString("appList", "")
        nodeList = json.optString("nodeList", "")
      }
    }
  }
}
