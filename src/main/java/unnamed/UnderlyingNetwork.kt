/*
 * Walks the networks the connectivity service lists and returns true at the first one that is not
 * a VPN and has internet capability, and is also validated when asked; otherwise false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether a network other than a VPN carries internet (validated when asked). */
object UnderlyingNetwork {
    fun isAvailable(context: Context, validated: Boolean): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        for (network in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(network) ?: continue
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) continue
            if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) continue
            // With validated false this check is skipped, so an unvalidated network with internet
            // capability still counts.
            if (validated && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) continue
            return true
        }
        return false
    }
}
