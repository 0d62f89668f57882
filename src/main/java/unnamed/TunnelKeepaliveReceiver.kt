package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The keepalive alarm (com.altemex.arknetcore.TUNNEL_KEEPALIVE, TunnelKeepaliveScheduler): an
 * alarm of the current generation probes the tunnel through the core (IService code 11,
 * BoxService.probe) and, while the core is still Started, arms the next one.
 */
class TunnelKeepaliveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val gen = intent.getLongExtra("gen", -1L)
        // KeepaliveManager's alarm (request 7301) has no action and counts its own generations.
        val managed = intent.action == null
        // An alarm of an older generation was superseded by a later arm or disarm.
        if (gen != (if (managed) KeepaliveManager.keepaliveState.generation else TunnelKeepaliveScheduler.generation)) return
        val pending = goAsync()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                probeNow(context)
                if (!CoreManager.isStarted(context)) return@launch
                if (!managed) TunnelKeepaliveScheduler.INSTANCE.arm(context.applicationContext, gen)
                else synchronized(KeepaliveManager.stateLock) {
                    // The managed alarm is one-shot: the next one comes after the set interval.
                    val state = KeepaliveManager.keepaliveState
                    if (state.generation == gen && state.active && !state.paused) {
                        state.nextAlarmAt = SystemClock.elapsedRealtime() + KeepaliveManager.getIntervalMillis(context)
                        KeepaliveManager.scheduleAlarm(context.applicationContext)
                    }
                }
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        /** Runs one probe through the running core; "" is reachable, "failed: ..." is not. */
        @JvmStatic
        fun probeNow(context: Context): String? {
            val binder = CoreManager.connection?.binder ?: return null
            val result = runCatching { binder.runtimeInfo }.getOrNull()
            Log.i("TunnelKeepalive", "probe result=${result ?: "error"}")
            LogSinkHolder.sink?.let { sink -> runCatching { sink.log("I", "TunnelKeepalive", "probe result=$result") } }
            return result
        }
    }
}
