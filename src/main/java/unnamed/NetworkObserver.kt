package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Calls onAvailable on the main thread whenever a network comes up: at once when one is up already,
 * then again after each loss. Cancel the returned snapshot to stop.
 */
fun observeNetwork(context: Context, onAvailable: () -> Unit): NetworkSnapshot {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val handler = Handler(Looper.getMainLooper())
    @Suppress("DEPRECATION")
    var available = manager.activeNetworkInfo?.isConnected == true
    if (available) handler.post { onAvailable() }
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (available) return
            available = true
            handler.post { onAvailable() }
        }

        override fun onLost(network: Network) {
            available = false
        }
    }
    manager.registerDefaultNetworkCallback(callback)
    return NetworkSnapshot(manager, callback)
}
