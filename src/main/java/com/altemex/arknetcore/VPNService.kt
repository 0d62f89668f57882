package com.altemex.arknetcore

import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.IBinder
import android.util.Log
import unnamed.BoxService
import unnamed.ServiceController
import welnonix.libbox.InterfaceUpdateListener
import welnonix.libbox.PlatformInterface
import welnonix.libbox.TunOptions

/**
 * The VPN service the core runs in. It owns the BoxService, hands its BoxServiceBinder to clients
 * that bind it, builds the TUN device when the core asks (openTun) and keeps the core's own
 * sockets out of the tunnel (protect).
 */
class VPNService : VpnService(), PlatformInterface {

    val service = BoxService(this, this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        service.start()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        // The system binds with VpnService.SERVICE_INTERFACE and gets the platform's binder; the
        // app's own clients get the core's binder.
        return super.onBind(intent) ?: service.tunnel
    }

    override fun onRevoke() {
        service.stop()
    }

    override fun onDestroy() {
        service.stop()
        super.onDestroy()
    }

    override fun openTun(options: TunOptions): Int {
        if (prepare(this) != null) throw Exception("android: missing vpn permission")
        val builder = Builder()
            .setSession("arknetcore")
            .setMtu(options.mtu)
        val addresses = options.inet4Address
        while (addresses.hasNext()) {
            val prefix = addresses.next()
            builder.addAddress(prefix.address(), prefix.prefix())
        }
        if (options.autoRoute) {
            builder.addDnsServer(options.dnsServerAddress.value)
            val routes = options.inet4RouteAddress
            while (routes.hasNext()) {
                val prefix = routes.next()
                builder.addRoute(prefix.address(), prefix.prefix())
            }
        }
        // With an app list only those apps go through the tunnel; otherwise every app but this one.
        val included = options.includePackage
        var includedAny = false
        while (included.hasNext()) {
            val name = included.next()
            try {
                builder.addAllowedApplication(name)
                includedAny = true
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("VPNService", "not installed: $name")
            }
        }
        if (!includedAny) {
            try {
                builder.addDisallowedApplication(packageName)
            } catch (_: PackageManager.NameNotFoundException) {
            }
        }
        val pfd = builder.establish() ?: throw Exception("android: the application is not prepared or is revoked")
        service.tunFd = pfd
        return pfd.fd
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        ServiceController.startInterfaceMonitor(this, listener)
    }

    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        ServiceController.closeInterfaceMonitor(listener)
    }
}
