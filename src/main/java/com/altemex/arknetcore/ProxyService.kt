/*
 * Runs the core as a started and bound Android service. Starting it starts the BoxService, binding
 * returns that service's binder, and destroying it stops the core. As the core's platform
 * interface, it hands interface monitoring to ServiceController.
 */
package com.altemex.arknetcore

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.BoxService
import unnamed.ServiceController
import welnonix.libbox.InterfaceUpdateListener
import welnonix.libbox.PlatformInterface
import welnonix.libbox.TunOptions

/**
 * The core without a TUN device (ServiceType.PROXY_ONLY): the same BoxService and binder as
 * VPNService, but opening a TUN is refused.
 */
class ProxyService : Service(), PlatformInterface {

    val service = BoxService(this, this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        service.start()
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder = service.tunnel

    override fun onDestroy() {
        service.stop()
        super.onDestroy()
    }

    /**
     * The core's request for a TUN fails with this exception instead of getting a descriptor.
     */
    override fun openTun(options: TunOptions): Int = throw Exception("invalid argument: tun is not supported in proxy mode")

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        ServiceController.startInterfaceMonitor(this, listener)
    }

    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        ServiceController.closeInterfaceMonitor(listener)
    }
}
