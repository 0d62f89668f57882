package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Asks DefaultNetworkListener to start following the default network for this owner. */
class ListenerStart(val owner: Any)

/** Asks DefaultNetworkListener to stop following the default network for this owner. */
class ListenerStop(val owner: Any)

/**
 * Follows the device's default network while some owner (the core service's controller) has
 * started it: one system callback, registered for the first owner and removed after the last.
 * The messages are handled one at a time, in order.
 */
object DefaultNetworkListener {
    val channel: Channel<Any> = Channel(Channel.UNLIMITED)

    @Volatile
    @JvmField
    var network: Network? = null

    private val owners = HashSet<Any>()
    private var registered: ConnectivityManager.NetworkCallback? = null

    init {
        GlobalScope.launch(Dispatchers.Default) {
            for (message in channel) {
                when (message) {
                    is ListenerStart -> if (owners.add(message.owner) && owners.size == 1) register()
                    is ListenerStop -> if (owners.remove(message.owner) && owners.isEmpty()) unregister()
                }
            }
        }
    }

    private fun connectivity(): ConnectivityManager =
        AppCoordinator.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun register() {
        val manager = connectivity()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(available: Network) {
                network = available
                ServiceController.onDefaultNetwork(available)
            }

            override fun onLost(lost: Network) {
                if (network == lost) {
                    network = null
                    ServiceController.onDefaultNetwork(null)
                }
            }
        }
        network = manager.activeNetwork
        manager.registerDefaultNetworkCallback(callback)
        registered = callback
    }

    private fun unregister() {
        registered?.let { runCatching { connectivity().unregisterNetworkCallback(it) } }
        registered = null
        network = null
    }
}
