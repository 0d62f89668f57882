package com.at.welnonix.speed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.at.welnonix.export.speed.ISpeedService
import com.altemex.arknetcore.TunnelKeepaliveReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.BatteryGuideStepDialog
import unnamed.ContextUtils
import unnamed.Logging
import unnamed.NetworkMonitor
import unnamed.NetworkStateCallback
import unnamed.ScreenOnMonitor
import unnamed.SpeedControl
import unnamed.TunnelController
import unnamed.TunnelKeepaliveScheduler
import unnamed.TunnelStatus
import unnamed.ms
import unnamed.ua0

class SpeedServiceImpl : ISpeedService {

    private val scope = CoroutineScope(ms.b() + ua0.n)

    @JvmField
    var appContext: Context? = null

    override fun init(context: Context) {
        val applicationContext = context.applicationContext
        appContext = applicationContext

        // Register the screen-on receiver only once per process
        if (ScreenOnMonitor.started.compareAndSet(false, true)) {
            ContextUtils.registerReceiverCompat(
                applicationContext.applicationContext,
                ScreenOnMonitor.receiver,
                IntentFilter(Intent.ACTION_SCREEN_ON)
            )
        }

        // Start network monitoring only once per process
        val currentContext = appContext!!
        // A second init returns here, so anything added below runs only on the first call.
        if (!NetworkMonitor.started.compareAndSet(false, true)) {
            return
        }
        val monitorContext = currentContext.applicationContext
        NetworkMonitor.appContext = monitorContext
        val manager = monitorContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Initial state and both timestamps are written together under NetworkMonitor.lock; a
        // timestamp is recorded only when its check fails.
        synchronized(NetworkMonitor.lock) {
            val available = NetworkMonitor.hasNetwork(manager, true)
            NetworkMonitor.networkAvailable.set(available)
            if (!available) {
                NetworkMonitor.unavailableSince.set(SystemClock.elapsedRealtime())
            }
            if (!NetworkMonitor.hasNetwork(manager, false)) {
                NetworkMonitor.offlineSince.set(SystemClock.elapsedRealtime())
            }
        }
        // A nonzero offlineSince means an offline start time was recorded, so the offline watch
        // starts right away.
        if (NetworkMonitor.offlineSince.get() != 0L) {
            NetworkMonitor.startOfflineWatch()
        }
        // NOT_VPN excludes VPN networks from this callback, including any tunnel, so only
        // underlying networks are tracked.
        manager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build(),
            NetworkStateCallback(1, monitorContext, manager)
        )
    }

    override fun preselectSmartNodeIfNeeded() {
        scope.launch {
            // appContext stays null until init runs; in that case the launch does nothing.
            val ctx = appContext ?: return@launch
            SpeedControl.preselectSmartNode(ctx)
        }
    }

    override fun disconnectServerNode(onComplete: () -> Unit) {
        scope.launch {
            onComplete()
        }
    }

    override fun isModeSwitching(): Boolean {
        return SpeedControl.isSwitchingRecently()
    }

    override fun isVpnRunning(): Boolean {
        val ctx = appContext ?: return false
        return TunnelController.isRunning(ctx)
    }

    override fun isVpnInTransition(): Boolean {
        val ctx = appContext ?: return false
        return when (TunnelController.status(ctx)) {
            TunnelStatus.Starting, TunnelStatus.Stopping -> true
            else -> false
        }
    }

    override fun showBatteryGuide(fragmentManager: FragmentManager) {
        if (fragmentManager.isDestroyed) return
        // A dialog found under the tag but not showing is dismissed and replaced, so at most one
        // guide sits under that tag.
        val existing = fragmentManager.findFragmentByTag("battery_guide_step_dialog") as? BatteryGuideStepDialog
        if (existing != null) {
            val dialog = existing.dialog
            if (dialog?.isShowing == true) return
        }
        existing?.dismiss()
        val dialog = BatteryGuideStepDialog()
        dialog.show(fragmentManager, "battery_guide_step_dialog")
    }

    override fun noteBackgroundWake() {
        val ctx = appContext ?: return
        val applicationContext = ctx.applicationContext
        // Acts only while the tunnel is fully started, not while it is starting or stopping.
        if (TunnelController.status(applicationContext) != TunnelStatus.Started) return

        // Re-arm the keepalive alarm when it is missing or overdue
        synchronized(TunnelKeepaliveScheduler) {
            // A null session means no keepalive is active, so no alarm is re-armed.
            if (TunnelKeepaliveScheduler.session != null) {
                val alarmContext = TunnelKeepaliveScheduler.appContext ?: applicationContext.applicationContext
                // FLAG_NO_CREATE only looks up an existing PendingIntent for this request code and
                // receiver; null means none is registered.
                val hasPending = PendingIntent.getBroadcast(
                    alarmContext,
                    19249,
                    Intent(alarmContext, TunnelKeepaliveReceiver::class.java).setPackage(alarmContext.packageName),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                ) != null
                val now = SystemClock.elapsedRealtime()
                val nextTriggerAt = TunnelKeepaliveScheduler.nextTriggerAt
                // && binds tighter than ||. Re-arm when nothing is pending, or a trigger time is
                // set and now is more than 5 minutes past it. For example, with nextTriggerAt
                // 1,000,000 ms, re-arming starts after 1,300,000.
                if (!hasPending || nextTriggerAt != 0L && now > nextTriggerAt + 300000L) {
                    val message = "rearm reason=" + (if (!hasPending) "no-pending" else "overdue")
                    Log.w("TunnelKeepalive", message)
                    val writer = Logging.writer
                    if (writer != null) {
                        try {
                            writer.write("W", "TunnelKeepalive", message)
                        } catch (e: Throwable) {
                            // logging failures are ignored
                        }
                    }
                    TunnelKeepaliveScheduler.scheduleAlarm(
                        alarmContext,
                        TunnelKeepaliveScheduler.interval,
                        TunnelKeepaliveScheduler.alarmIntent(alarmContext)
                    )
                }
            }
        }

        if (NetworkMonitor.isConnected(applicationContext)) {
            // Takes the newer of the keepalive success and the probe time.
            val lastProbe = maxOf(
                TunnelKeepaliveScheduler.lastOkAt,
                SpeedControl.lastProbeAt.get()
            )
            // A value of 0 means no probe or success yet, which never counts as stale.
            val stale = lastProbe != 0L &&
                SystemClock.elapsedRealtime() - lastProbe >= 300000L
            if (stale) {
                // A stale state with no usable network marks the monitor disconnected; otherwise
                // it asks for a fresh check.
                if (!NetworkMonitor.isNetworkAvailable(applicationContext, true)) {
                    NetworkMonitor.markDisconnected()
                } else {
                    SpeedControl.requestStaleCheck(applicationContext, true)
                }
            }
        }
    }
}
