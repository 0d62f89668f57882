package com.at.welnonix.main.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Interpolator
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.export.mine.IVersionService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AppRuntime
import unnamed.BaseActivity
import unnamed.DispatchRunnable
import unnamed.HomeTranslationAction
import unnamed.MultiTaskRunnable2
import unnamed.InitializationCache
import unnamed.MainHomeActivityCoroutine
import unnamed.MainHomeBinding
import unnamed.MarketingServiceProvider
import unnamed.PlaceholderFragment
import unnamed.RoutePostcard
import unnamed.SwitchTask
import unnamed.Router
import unnamed.UserLoginNotifier

/**
 * The main screen (route "/main/home"): three tabs, site directory ("/nav/fragment"), speed
 * ("/speed/fragment") and mine ("/mine/fragment"), each in its own container. Switching shows the
 * chosen tab's fragment and hides the others, so every tab keeps its state. "extra_initial_tab"
 * (an index into the tab list, -1 when absent) picks the tab shown first.
 */
class MainHomeActivity : BaseActivity<MainHomeBinding>() {

    /** A tab path waiting to be shown; cleared just before it is shown. */
    @JvmField
    var pendingTabSwitch: String? = null

    @JvmField
    var currentFragment: Fragment? = null

    /** Moves the tab indicator under the chosen tab. */
    @JvmField
    val tabInterpolator: Interpolator = FastOutSlowInInterpolator()

    /** While true, work that must not run before the screen is ready waits for [readyState]. */
    @JvmField
    var awaitReady: Boolean = true

    /** True once the main screen has finished loading its data. */
    @JvmField
    val readyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The tab list: each tab's container and route path, in bar order. */
    private var tabs: List<Pair<View, String>> = emptyList()

    /** The other name callers use for [awaitReady]. */
    var waitForReadyState: Boolean
        get() = awaitReady
        set(value) {
            awaitReady = value
        }

    override fun createBinding(): MainHomeBinding = MainHomeBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        val b = binding
        // The nav tab is dropped (its container hidden) when InitializationCache's
        // navigationEnabledFlow is false.
        @Suppress("UNCHECKED_CAST")
        tabs = SwitchTask(21, this).invoke() as List<Pair<View, String>>
        tabButton("/nav/fragment").setOnClickListener { showFragment("/nav/fragment") }
        tabButton("/speed/fragment").setOnClickListener { showFragment("/speed/fragment") }
        tabButton("/mine/fragment").setOnClickListener { showFragment("/mine/fragment") }
        // The log button opens the log viewer (ClickDispatcher kind 14), one tap at a time.
        b.root.findViewById<View>(com.at.arknetprod2.R.id.btnLog)?.setOnClickListener(unnamed.ClickDispatcher(this))
        for (tab in listOf("/nav/fragment", "/speed/fragment", "/mine/fragment")) {
            tabButton(tab).visibility = if (tabs.any { it.second == tab }) View.VISIBLE else View.GONE
        }

        // After a restore the fragment manager brings the tab fragments back; the shown one is
        // the current tab.
        val restored = tabs.map { it.second }.firstOrNull { path ->
            supportFragmentManager.findFragmentByTag(path)?.isHidden == false
        }
        showFragment(restored ?: initialTab(intent))

        // A log-in while the screen lives reaches the marketing service once the screen is ready
        // (UserLoginNotifier, the home popups); a session the screen opens with is no change. The
        // log-in screen covers this one while the user logs in, and popups can show only while it is
        // resumed, so the session is read while resumed: a log-in made elsewhere is seen on return.
        val loggedIn = Ref.BooleanRef().apply { element = AppRuntime.userViewModel().isLoggedIn }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppRuntime.userViewModel().loginInfoFlow.collect(UserLoginNotifier(loggedIn, this, this@MainHomeActivity, this@MainHomeActivity))
            }
        }
        // While started: the server-unavailable requests and the domain check on return (case 2),
        // and the server's availability (case 4).
        lifecycleScope.launch { MainHomeActivityCoroutine(this@MainHomeActivity, 2).invokeSuspend() }
        lifecycleScope.launch { MainHomeActivityCoroutine(this@MainHomeActivity, 4).invokeSuspend() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getIntExtra(EXTRA_INITIAL_TAB, -1) >= 0) {
            val path = initialTab(intent)
            pendingTabSwitch = path
            binding.root.post(MultiTaskRunnable2(16, this, path))
        }
    }

    override fun loadData() {
        DispatchRunnable(15, this).run()
    }

    /** Shows the tab of [path], adding its fragment on first use, and hides the other tabs. */
    fun showFragment(path: String) {
        val tab = tabs.firstOrNull { it.second == path } ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        var target = fm.findFragmentByTag(path)
        if (target == null) {
            target = newTabFragment(path)
            transaction.add(tab.first.id, target, path)
        }
        for ((_, otherPath) in tabs) {
            val other = fm.findFragmentByTag(otherPath)
            if (other != null && other !== target) {
                transaction.hide(other)
            }
        }
        transaction.show(target)
        transaction.commitNowAllowingStateLoss()
        val animate = currentFragment != null
        currentFragment = target

        for ((_, tabPath) in tabs) {
            tabButton(tabPath).isSelected = tabPath == path
        }
        val button = tabButton(path)
        val indicator = binding.tabIndicator
        // The indicator follows the tab once the bar is laid out.
        binding.bottomBar.post { HomeTranslationAction(button, animate, indicator, this).invoke() }
    }

    /** The tab's fragment from the router; PlaceholderFragment while its module is not in. */
    private fun newTabFragment(path: String): Fragment {
        val routed = RoutePostcard.navigateWithContext(Router.build(path), this, 2)
        if (routed is Fragment) {
            return routed
        }
        val fragment = PlaceholderFragment()
        fragment.arguments = Bundle().apply { putString("key_path", path) }
        return fragment
    }

    private fun tabButton(path: String): View = when (path) {
        "/nav/fragment" -> binding.tabNav
        "/speed/fragment" -> binding.tabSpeed
        else -> binding.tabMine
    }

    private fun initialTab(intent: Intent?): String {
        val index = intent?.getIntExtra(EXTRA_INITIAL_TAB, -1) ?: -1
        return tabs.getOrNull(index)?.second ?: tabs.first().second
    }

    companion object {
        const val REQUEST_CODE = 1001
        const val EXTRA_INITIAL_TAB = "extra_initial_tab"

        /**
         * The main screen's start-up work: the update check (its dialog when an update is out),
         * then the home marketing (announcements, popup ads); it ends by marking the screen ready.
         */
        @JvmStatic
        suspend fun loadData(activity: MainHomeActivity) {
            val versionService = Router.getService(IVersionService::class.java) as IVersionService?
            versionService?.check(activity)?.let { versionService.showUpdateDialog(activity, it) }
            // Announcements, then (logged in) the popup ads.
            MarketingServiceProvider.get()?.showHomeMarketing(activity)
            activity.readyState.value = true
        }
    }
}
