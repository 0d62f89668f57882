/*
 * Runs two steps of the connect flow for the SpeedFragment it holds. invoke reads the cached
 * billing policy, or refreshes it when none is cached. When that policy reports no remaining
 * entitlement, it clears connecting, refreshes the connect UI and shows a dialog tagged
 * "entitlement_changed_dialog". onConnectionChecked branches on verifyConnection: failure resets
 * the button and status and probes the server, while success preloads the connection ad and then
 * either toasts for paid subscriptions or shows the ad. Shared state lives on owner and in
 * SpeedControl.connectionAdPreloadJob.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.at.welnonix.export.main.IMainService
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.mine.IMineService
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Entitlement check and connection-ad flow run for [SpeedFragment]. */
private class EntitlementCheckJob(
    private val owner: SpeedFragment,
) {
    /**
     * Reads the billing policy (refreshing it when none is cached) and shows the
     * entitlement-exhausted dialog when the policy no longer allows connecting.
     */
    suspend operator fun invoke() {
        try {
            val mineService = IMineService.get()
            // A failed read or refresh counts as no policy.
            val policy = runCatching {
                // The refresh runs only when the cached value is null; any exception from either
                // call becomes a null policy.
                mineService.billingPolicy.value ?: mineService.refreshBillingPolicy()
            }.getOrNull()
            // A null policy skips the dialog, so a failed read never blocks connecting.
            if (policy != null && !policy.hasRemainingEntitlement()) {
                owner.connecting = false
                owner.refreshConnectUi()
                val fm = owner.m()
                val content = owner.o(R.string.speed_entitlement_exhausted_content)
                if (!fm.K) {
                    val existing = fm.F("entitlement_changed_dialog") as? EntitlementChangedDialog
                    val dialogInstance = existing?.v0
                    // A new dialog is created only when none is found, its v0 is null, or v0 is
                    // not showing, so a visible dialog is never duplicated.
                    if (existing == null || dialogInstance == null || !dialogInstance.isShowing) {
                        existing?.b0()
                        EntitlementChangedDialog()
                            .apply { Y(Bundle().apply { putString("content", content) }) }
                            .i0(fm, "entitlement_changed_dialog")
                    }
                }
            }
        } finally {
            // Reset on every exit, including thrown exceptions and coroutine cancellation.
            owner.entitlementCheckRunning = false
        }
    }

    /**
     * Verifies the connection. On failure the disconnected state is shown and the
     * server is probed; on success the connection ad is preloaded and either the paid
     * lane runs or the connection ad is shown.
     */
    suspend fun onConnectionChecked() {
        if (!SpeedFragment.verifyConnection(owner)) {
            (owner.binding as FragmentSpeedBinding?)?.let { b ->
                b.connectButton.setState(false, false, false)
                b.connectButton.setEnabled(true)
                b.statusText.text = owner.o(R.string.speed_vpn_disconnected)
            }
            owner.pendingConnect.active = false
            // Wrapped so a failing probe does not escape this method.
            runCatching { IMainService.get().probeServerAndShowUnavailableDialog() }
        } else if (owner.t()) {
            val ctx = owner.V().applicationContext
            if (AdSwitches.isEnabled(AdSwitches.connectionAd)) {
                // Start a preload unless one is still running.
                if (SpeedControl.connectionAdPreloadJob?.isActive != true) {
                    SpeedControl.connectionAdPreloadJob = owner.lifecycleScope.launch(Dispatchers.IO) {
                        IMarketingService.get().preloadConnectionAd(ctx)
                    }
                }
            }
            val cachedEntitlement = IMineService.get().entitlement.value
            // A null entitlement or info falls through to the ad branch, as does any type other
            // than "paid_subscription".
            if (cachedEntitlement?.info?.entitlementType == "paid_subscription") {
                owner.lifecycleScope.launch {
                    owner.o(R.string.speed_tier_paid_ready).showToast()
                }
            } else {
                val activity = owner.i()
                if (activity == null) {
                    owner.lifecycleScope.launch {
                        owner.o(R.string.speed_ad_not_ready).showToast()
                    }
                } else {
                    // Set before showing; both the dismiss callback and onFailure set it back to
                    // false.
                    owner.showingConnectionAd = true
                    runCatching {
                        IMarketingService.get()
                            .showConnectionAd(activity) {
                                owner.showingConnectionAd = false
                                if (owner.t()) {
                                    owner.connecting = false
                                    owner.refreshConnectUi()
                                }
                            }
                    }.onFailure {
                        owner.showingConnectionAd = false
                        if (owner.t()) {
                            owner.lifecycleScope.launch {
                                owner.o(R.string.speed_ad_not_ready).showToast()
                            }
                        }
                    }
                }
            }
        }
    }
}
