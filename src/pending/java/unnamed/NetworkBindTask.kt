package unnamed

import android.net.Network

// 网络事件处理协程
private suspend fun Network.handleCapabilitiesChanged(): Unit =
    DefaultNetworkListener.messages.send(NetworkCapabilitiesChanged(this))

private suspend fun Network.handleAvailable(): Unit =
    DefaultNetworkListener.messages.send(NetworkAvailable2(this))

private suspend fun Network.handleUnavailable(): Unit =
    DefaultNetworkListener.messages.send(NetworkUnavailable(this))
