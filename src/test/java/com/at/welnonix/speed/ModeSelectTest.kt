/*
 * Connects a core in smart mode through TunnelSpeedController and CoreManager, then opens
 * ModeSelectActivity through the "/speed/mode_select" route. It checks two paths: tapping the
 * global card changes the running box's mode while keeping the same box object, and tapping the
 * specified-apps header replaces the box with one in "app" mode. setUp resets the shared
 * singletons (routes, NodeRepository, NetworkGuard, ProxyModeHolder, CoreManager's connection) and
 * installs CoreServiceHost before CoreManager.setup. runUntil pumps service starts and the main
 * looper because the core's state changes arrive asynchronously. The chosen app is installed and
 * stored before the connection is prepared.
 */
package com.at.welnonix.speed

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import com.altemex.arknetcore.VPNService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.speed.ui.ModeSelectActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppContext
import unnamed.ArkRouter
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.ContinuationUtils
import unnamed.CoreManager
import unnamed.InitSuccessResult
import unnamed.ModeSelectBinding
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.PrefsHolder
import unnamed.ProxyModeHolder
import unnamed.RoutePostcard
import unnamed.Router
import unnamed.WelnoNixHelper
import unnamed.ScopeMode
import unnamed.SpeedModeApps
import unnamed.TunnelSpeedController
import welnonix.shadow.CoreServiceHost
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The mode screen opened from the speed tab's route while connected: global goes to the running
 * core at once; chosen apps rebuilds the tunnel in app mode with the chosen installed app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModeSelectTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp from CoreServiceHost.install. The test compares its service.box by
     * identity to tell an in-place switch from a rebuild.
     */
    private lateinit var vpn: VPNService

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppContext.init(app)
        // The guard keeps the router from being initialized twice when several tests share the
        // process.
        if (!Router.initialized) WelnoNixHelper.initRouter(app)
        ArkRouter.application = app
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        // Setup stops here unless the base URL resolves to InitSuccessResult.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        SpeedAccount.signIn("lee@example.com", "lee_01", "Secret123")
        NodeRepository.instance = NodeRepository()
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.nodeInfo = null
        // save runs after nodeId and nodeInfo are both set, so it stores smart-us with no cached
        // node info.
        NetworkGuard.save(app)
        ProxyModeHolder.mode = ScopeMode.SMART
        // With a null prepare result, Robolectric's VpnService.prepare reports the VPN as already
        // allowed, so no permission screen is needed.
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        // Both are cleared so setup does not pick up a connection or service config left behind by
        // an earlier test.
        AppGlobals.serviceConfig = null
        vpn = CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        // This lets the main-looper work queued by setup run before a test starts the core.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun runUntil(what: String, condition: () -> Boolean) {
        // Each round delivers queued service starts, drains the main looper, fails once 15 s have
        // passed, and sleeps 20 ms so background threads can move on.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** An installed app the launcher shows, already chosen for the chosen-apps mode. */
    private fun installChosenApp(pkg: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Chat" }
        })
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
        // The MAIN/LAUNCHER intent is scoped to the package, so a launcher query for this app
        // resolves to its activity.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher)
        PrefsHolder.getPrefs().putStringSet("speed_mode_apps.enabled_packages", mutableSetOf(pkg))
        // The reset comes after the prefs write of the single enabled package.
        SpeedModeApps.reset()
    }

    @Test
    fun globalSwitchesLiveAndChosenAppsRebuilds() = runBlocking {
        // Paid until one day from now, in seconds: now/1000 + 86,400.
        MineRoutes.get().setPaid("lee@example.com", System.currentTimeMillis() / 1000 + 86_400)
        installChosenApp("com.example.chat")
        TunnelSpeedController.prepareConnection(app).getOrThrow()
        CoreManager.start(app, ContinuationUtils.getProfile(app)!!, MainHomeActivity::class.java, TunnelSpeedController.buildModeTitle(app))
        // "smart" matches ProxyModeHolder's SMART from setUp.
        runUntil("Started") { CoreManager.isStarted(app) && vpn.service.box?.currentMode() == "smart" }

        RoutePostcard.navigateWithContext(Router.build("/speed/mode_select"), app, 2)
        shadowOf(Looper.getMainLooper()).idle()
        // The route's started intent is popped from the shadow app and built into the activity by
        // hand, because Robolectric does not launch it.
        val screen = Robolectric.buildActivity(ModeSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val binding = screen.binding as ModeSelectBinding
        // Exactly one row is expected: the single installed, chosen app.
        runUntil("app list") { binding.rvApps.adapter!!.itemCount == 1 }

        // The box is captured before the tap so identity can show whether the core was rebuilt.
        val box = vpn.service.box
        binding.cardGlobal.performClick()
        runUntil("global in the core") { vpn.service.box?.currentMode() == "global" }
        assertTrue("switched in place, no rebuild", box === vpn.service.box)
        assertEquals(ScopeMode.GLOBAL, ProxyModeHolder.mode)

        binding.rowSpecifiedHeader.performClick()
        // A rebuild is proven by a different box object whose mode is "app" with the core started
        // again.
        runUntil("rebuilt in app mode") {
            CoreManager.isStarted(app) && vpn.service.box !== box && vpn.service.box?.currentMode() == "app"
        }
        assertEquals(ScopeMode.SPECIFIED, ProxyModeHolder.mode)
    }
}
