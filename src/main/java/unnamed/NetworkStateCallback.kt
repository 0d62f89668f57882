package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * The underlying-network callback that SpeedServiceImpl registers (mode 1 of ConnectivityCallback,
 * whose other mode serves another observer and waits): every change of a network reads the state
 * again through NetworkMonitor2, on the callback's thread.
 */
class NetworkStateCallback(
    private val mode: Int,
    private val context: Context,
    private val manager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkMonitor2.onNetworkChanged(context, manager)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // Capability changes count only in mode 1.
        if (mode == 1) NetworkMonitor2.onNetworkChanged(context, manager)
        else super.onCapabilitiesChanged(network, networkCapabilities)
    }

    override fun onLost(network: Network) {
        NetworkMonitor2.onNetworkChanged(context, manager)
    }
}
