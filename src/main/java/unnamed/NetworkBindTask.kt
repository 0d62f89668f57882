/*
 * Forwards network callback events for a Network into DefaultNetworkListener's shared channel as
 * typed messages, suspending until the channel accepts each.
 */
package unnamed

import android.net.Network

// 网络事件处理协程
private suspend fun Network.handleCapabilitiesChanged(): Unit =
    DefaultNetworkListener.channel.send(NetworkCapabilitiesChanged(this))

private suspend fun Network.handleAvailable(): Unit =
    DefaultNetworkListener.channel.send(NetworkAvailable2(this))

private suspend fun Network.handleUnavailable(): Unit =
    DefaultNetworkListener.channel.send(NetworkUnavailable(this))
