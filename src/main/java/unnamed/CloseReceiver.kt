package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The core service's receiver: SERVICE_CLOSE (CoreManager.stop) stops the service. Leaving device
 * idle mode runs a keepalive probe through the core at once.
 */
class CloseReceiver(val service: BoxService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.altemex.arknetcore.SERVICE_CLOSE" -> service.stop()
            "android.os.action.DEVICE_IDLE_MODE_CHANGED" -> {
                val power = context.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
                if (!power.isDeviceIdleMode) TunnelKeepaliveReceiver.probeNow(context)
            }
        }
    }
}
