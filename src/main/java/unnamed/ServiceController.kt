package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArraySet
import welnonix.libbox.InterfaceUpdateListener

/**
 * The core service's view of the default network: BoxService starts and stops following it, and
 * the core's interface monitors (PlatformInterface.startDefaultInterfaceMonitor) are told its
 * interface name and index each time it changes ("" and -1 when there is none).
 */
object ServiceController {
    @Volatile
    @JvmField
    var networkListenerStarted = false

    private val monitors = CopyOnWriteArraySet<InterfaceUpdateListener>()

    /** The first interface monitor the core started (ActionHandler4 case 1 reports to it). */
    @JvmStatic
    val updateListener: InterfaceUpdateListener?
        get() = monitors.firstOrNull()
    private var context: Context? = null

    @JvmStatic
    fun startNetworkListener() {
        networkListenerStarted = true
        DefaultNetworkListener.channel.trySend(ListenerStart(this))
    }

    @JvmStatic
    fun startInterfaceMonitor(context: Context, listener: InterfaceUpdateListener) {
        this.context = context.applicationContext
        monitors.add(listener)
        DefaultNetworkListener.network?.let { report(listener, it) }
    }

    @JvmStatic
    fun closeInterfaceMonitor(listener: InterfaceUpdateListener) {
        monitors.remove(listener)
    }

    fun onDefaultNetwork(network: Network?) {
        for (listener in monitors) {
            if (network == null) listener.updateDefaultInterface("", -1, false, false) else report(listener, network)
        }
    }

    private fun report(listener: InterfaceUpdateListener, network: Network) {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        // Without link properties the interface is not known yet; nothing is reported.
        val name = manager.getLinkProperties(network)?.interfaceName ?: return
        val index = runCatching { java.net.NetworkInterface.getByName(name)?.index }.getOrNull() ?: 0
        listener.updateDefaultInterface(name, index, manager.isActiveNetworkMetered, false)
    }
}
