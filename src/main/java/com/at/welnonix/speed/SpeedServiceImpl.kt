/*
 * Implements ISpeedService by wiring the app context into process-wide monitors and forwarding
 * tunnel queries and commands to SpeedControl, TunnelController and KeepaliveManager. init must
 * run first: it saves the application context, then registers the screen-on receiver and seeds and
 * registers the network monitor, each behind its own once-per-process flag. Methods that need the
 * context return early or false until then. Asynchronous work runs in a private IO scope, and
 * noteBackgroundWake re-arms a missing or overdue keepalive alarm and rechecks the tunnel when the
 * last keepalive probe is stale.
 */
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
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.BatteryGuideDialog as BatteryGuideStepDialog
import unnamed.KeepaliveManager
import unnamed.LogSinkHolder
import unnamed.NetworkMonitor2 as NetworkMonitor
import unnamed.ConnectivityCallback
import unnamed.ScreenOnMonitor
import unnamed.TunnelProbeTask2
import unnamed.TunnelSpeedController as SpeedControl
import unnamed.CoreManager as TunnelController
import unnamed.ServiceState as TunnelStatus

class SpeedServiceImpl : ISpeedService {

    /**
     * SupervisorJob keeps one failing launched task from cancelling the scope, so later launches
     * still run; all of them run on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Null until init runs; every method that reads it returns early or false while it is null.
     */
    @JvmField
    var appContext: Context? = null

    override fun init(context: Context) {
        val applicationContext = context.applicationContext
        appContext = applicationContext

        // Register the screen-on receiver only once per process
        if (ScreenOnMonitor.started.compareAndSet(false, true)) {
            ContextCompat.registerReceiver(
                applicationContext.applicationContext,
                ScreenOnMonitor.receiver,
                IntentFilter(Intent.ACTION_SCREEN_ON), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        // Start network monitoring only once per process
        val currentContext = appContext!!
        // compareAndSet succeeds for the first caller only, so any later call, even from another
        // thread, returns here with only appContext refreshed.
        if (!NetworkMonitor.started.compareAndSet(false, true)) {
            return
        }
        val monitorContext = currentContext.applicationContext
        NetworkMonitor.appContext = monitorContext
        val manager = monitorContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The availability flag and both timestamps are set under NetworkMonitor.lock, so other
        // code taking that lock sees them together.
        synchronized(NetworkMonitor.lock) {
            val available = NetworkMonitor.hasValidNetwork(manager, true)
            NetworkMonitor.networkAvailable.set(available)
            if (!available) {
                NetworkMonitor.offlineSince.set(SystemClock.elapsedRealtime())
            }
            // hasValidNetwork is asked twice with different flags: the true result drives
            // networkAvailable and offlineSince, the false result alone decides disconnectedSince.
            if (!NetworkMonitor.hasValidNetwork(manager, false)) {
                NetworkMonitor.disconnectedSince.set(SystemClock.elapsedRealtime())
            }
        }
        // A nonzero disconnectedSince means an offline start time was recorded, so the offline watch
        // starts right away.
        if (NetworkMonitor.disconnectedSince.get() != 0L) {
            NetworkMonitor.scheduleCheck()
        }
        // The request matches internet-capable networks that are not VPNs, and it is registered
        // only after the starting state is seeded.
        manager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build(),
            ConnectivityCallback(1, monitorContext, manager)
        )
    }

    override fun preselectSmartNodeIfNeeded() {
        // The switch count is read when the coroutine runs, not when this method is called.
        scope.launch {
            val ctx = appContext ?: return@launch
            TunnelProbeTask2(SpeedControl.switchCount.get(), ctx).preflightSmartPreselect()
        }
    }

    override fun disconnectServerNode(onComplete: (() -> Unit)?) {
        // onComplete runs on the IO dispatcher after requestDisconnect returns, and is skipped if
        // requestDisconnect throws.
        scope.launch {
            SpeedControl.requestDisconnect()
            onComplete?.invoke()
        }
    }

    override val isModeSwitching: Boolean get() {
        return SpeedControl.isSwitchingRecently()
    }

    override val isVpnRunning: Boolean get() {
        val ctx = appContext ?: return false
        return TunnelController.isStarted(ctx)
    }

    /**
     * Only Starting and Stopping count as a transition; Started and every other status give false.
     */
    override val isVpnInTransition: Boolean get() {
        val ctx = appContext ?: return false
        return when (TunnelController.getStatus(ctx)) {
            TunnelStatus.Starting, TunnelStatus.Stopping -> true
            else -> false
        }
    }

    /**
     * A destroyed manager gets nothing, a dialog already showing under the tag is left alone, and
     * otherwise any old one is dismissed and a new one shown.
     */
    override fun showBatteryGuide(fragmentManager: FragmentManager) {
        if (fragmentManager.isDestroyed) return
        val existing = fragmentManager.findFragmentByTag("battery_guide_step_dialog") as? BatteryGuideStepDialog
        if (existing != null) {
            val dialog = existing.dialog
            if (dialog?.isShowing == true) return
        }
        // Reached when no dialog has the tag or its window is not showing; the safe call skips
        // dismiss when none was found.
        existing?.dismiss()
        val dialog = BatteryGuideStepDialog()
        dialog.show(fragmentManager, "battery_guide_step_dialog")
    }

    /**
     * Does nothing unless the tunnel status is Started; then it checks the keepalive alarm and,
     * while connected, the age of the last probe.
     */
    override fun noteBackgroundWake() {
        val ctx = appContext ?: return
        val applicationContext = ctx.applicationContext
        if (TunnelController.getStatus(applicationContext) != TunnelStatus.Started) return

        // Re-arm the keepalive alarm when it is missing or overdue
        synchronized(KeepaliveManager.stateLock) {
            // An inactive keepalive means no alarm is re-armed.
            if (KeepaliveManager.keepaliveState.active) {
                val alarmContext = applicationContext.applicationContext
                // FLAG_NO_CREATE only looks up an existing PendingIntent for the alarm's request
                // code and intent; null means none is registered.
                val hasPending = KeepaliveManager.createAlarmIntent(alarmContext, false) != null
                val now = SystemClock.elapsedRealtime()
                val nextTriggerAt = KeepaliveManager.keepaliveState.nextAlarmAt
                // && binds before ||, so a nextAlarmAt of 0 is never overdue; e.g. nextAlarmAt
                // 1,000,000 and now 1,300,001 is overdue past the 300,000 ms grace.
                if (!hasPending || nextTriggerAt != 0L && now > nextTriggerAt + 300000L) {
                    val message = "rearm reason=" + (if (!hasPending) "no-pending" else "overdue")
                    Log.w("TunnelKeepalive", message)
                    // The sink is optional and any exception it throws is swallowed, so logging
                    // never blocks the re-arm.
                    val writer = LogSinkHolder.sink
                    if (writer != null) {
                        try {
                            writer.log("W", "TunnelKeepalive", message)
                        } catch (e: Throwable) {
                            // logging failures are ignored
                        }
                    }
                    // Still inside stateLock, so the alarm is scheduled under the same lock as the
                    // check.
                    KeepaliveManager.scheduleAlarm(alarmContext)
                }
            }
        }

        if (NetworkMonitor.isConnected(applicationContext)) {
            // The time of the last keepalive probe that got through the tunnel.
            val lastProbe = SpeedControl.lastKeepaliveElapsed.get()
            // A value of 0 is never stale; e.g. a probe at 50,000 and now 350,000 gives 300,000
            // ms, which counts.
            val stale = lastProbe != 0L &&
                SystemClock.elapsedRealtime() - lastProbe >= 300000L
            if (stale) {
                // When stale, a failed availability check marks the monitor disconnected instead
                // of running checkKeepalive.
                if (!NetworkMonitor.isNetworkAvailable(applicationContext, true)) {
                    NetworkMonitor.markDisconnected()
                } else {
                    SpeedControl.checkKeepalive(applicationContext, true)
                }
            }
        }
    }
}
