/*
 * Collects values from one flow into the host SpeedFragment, with the constructor's mode choosing
 * how each value is read: mode 0 reconciles a connect permission against the running tunnel, modes
 * 1 to 5 update the red dot, invite code, remaining-traffic labels, website URL and share text,
 * and every other mode shows a node-invalid prompt. All branches read and write shared fields on
 * the host, so the branches affect each other. A disconnect for a changed entitlement stamps
 * lastSpeedCheckMs, and a disconnect for an exhausted entitlement sets resumedFlag. Both of these
 * later suppress the node-invalid dialog. Each value is cast unchecked to the type its mode
 * expects, so an instance must only collect a flow of that type.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.ConnectPermission
import com.at.arknetprod2.R
import java.util.Locale
import android.text.TextUtils
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.flow.FlowCollector

/**
 * mode is fixed for the life of the collector and selects one branch of emit for every value it
 * receives.
 */
class BillingPolicySync(val host: SpeedFragment, val mode: Int) : FlowCollector<Any?> {

    /**
     * A null policy is ignored. Only a tunnel in Started or Starting state can trigger a
     * disconnect or dialog; in any other state the method just records the permission and
     * entitlement key for the next comparison.
     */
    suspend fun syncBillingPolicy(p: BillingPolicy?) {
        if (p == null) return
        // Throws ClassCastException if the policy is not a ConnectPermission.
        val a2 = p as ConnectPermission
        val p1 = a2.isAllowConnect()
        // A null entitlement id becomes an empty string, so the comparison with lastSmartKey
        // always sees a non-null value.
        val o = a2.policy.entitlementId ?: ""
        val h1 = host.vpnHandle
        val ch = h1?.getState()
        // A null vpnHandle gives a null state and falls through to the plain record-only branch.
        if (ch == ServiceState.Started || ch == ServiceState.Starting) {
            // The else branch runs only when firstLoad is true and the new policy disallows
            // connecting.
            if (!host.firstLoad || p1) {
                if (p1) {
                    val t0 = host.lastSmartKey
                    // A null lastSmartKey means no key has been recorded yet, so the first policy
                    // only stores its key. Example: stored "a", new id "b" disconnects and shows
                    // the dialog; stored "a", new id "a" only updates state.
                    if (t0 != null) {
                        if (t0 != o) {
                            TunnelSpeedController.disconnectProxy(host.requireContext())
                            val cS = System.currentTimeMillis()
                            // This timestamp opens a 60-second window during which the
                            // node-invalid branch of emit suppresses its prompt.
                            host.lastSpeedCheckMs = cS
                            val fm = host.childFragmentManager
                            val s = host.getString(R.string.speed_entitlement_switched_content)
                            // >>> Проверка состояния
                            if (fm.isStateSaved) { host.firstLoad = p1; host.lastSmartKey = o; return }
                            // Each early return still records firstLoad and the new key, so the
                            // next emission compares against the new id and does not repeat the
                            // disconnect.
                            val qh =
                                fm.findFragmentByTag("entitlement_changed_dialog") as? EntitlementChangedDialog
                            // A dialog with this tag that is already visible is kept, and no
                            // second one is stacked on top of it.
                            if (qh?.dialog?.isShowing == true) {
                                host.firstLoad =
                                    p1; host.lastSmartKey =
                                    o; return
                            }
                            // A leftover fragment whose dialog is not showing is removed before a
                            // fresh one is added under the same tag.
                            qh?.dismissAllowingStateLoss()
                            val ym = EntitlementChangedDialog()
                            val bundle = Bundle();
                            bundle.putString("content", s);
                            ym.setArguments(bundle)
                            ym.show(
                                fm, "entitlement_changed_dialog"
                            )
                        }
                    }
                }
                // The latest permission and key are recorded whether or not a dialog was shown.
                host.firstLoad = p1; host.lastSmartKey = o
            } else {
                // hasFocusFlag guards the refresh below: while one refresh is in flight, another
                // emission only updates firstLoad and leaves lastSmartKey untouched.
                val f1 = host.hasFocusFlag
                if (f1) {
                    host.firstLoad = p1
                } else {
                    // Set before the refresh call; the finally block clears it even if the refresh
                    // throws.
                    host.hasFocusFlag = true
                    try {
                        // Re-fetches the policy once before treating the disallowed state as
                        // final; a non-ConnectPermission result throws on the cast.
                        val p2 = MineServiceLocator.service().refreshBillingPolicy() as ConnectPermission?
                        if (p2 != null && p2.isAllowConnect()) {
                            val f2 =
                                if (p2.policy.entitlementId != null) p2.policy.entitlementId else ""
                            val tf = host.lastSmartKey
                            if (tf != null) {
                                if (tf != f2) {
                                    TunnelSpeedController.disconnectProxy(host.requireContext())
                                    val cS = System.currentTimeMillis()
                                    host.lastSpeedCheckMs = cS
                                    val fm = host.childFragmentManager
                                    val s = host.getString(R.string.speed_entitlement_switched_content)
                                    // >>> Проверка состояния
                                    if (!fm.isStateSaved) {
                                        val qh =
                                            fm.findFragmentByTag("entitlement_changed_dialog") as? EntitlementChangedDialog
                                        if (qh?.dialog?.isShowing != true) {
                                            qh?.dismissAllowingStateLoss()
                                            val ym = EntitlementChangedDialog()
                                            val bundle = Bundle();
                                            bundle.putString("content", s);
                                            ym.setArguments(bundle)
                                            ym.show(
                                                fm, "entitlement_changed_dialog"
                                            )
                                        }
                                    }
                                }
                            }
                            // After a successful refresh the refreshed id is stored and the method
                            // returns here, so the stale values from the original emission are
                            // never written.
                            host.firstLoad = true
                            host.lastSmartKey = f2
                            host.hasFocusFlag = false; return
                        } else {
                            // Either the refresh returned nothing or it still disallows
                            // connecting. The proxy is disconnected and resumedFlag is set, which
                            // keeps node-invalid prompts suppressed until some policy allows
                            // connecting again.
                            TunnelSpeedController.disconnectProxy(host.requireContext())
                            host.resumedFlag = true
                            val fm = host.childFragmentManager
                            val s = host.getString(R.string.speed_entitlement_exhausted_content)
                            // >>> Проверка состояния
                            if (fm.isStateSaved) { host.firstLoad = p1; host.lastSmartKey = o; return }
                            val qh =
                                fm.findFragmentByTag("entitlement_changed_dialog") as? EntitlementChangedDialog
                            if (qh?.dialog?.isShowing == true) {
                                host.firstLoad =
                                    p1; host.lastSmartKey =
                                    o; return
                            }
                            qh?.dismissAllowingStateLoss()
                            val ym = EntitlementChangedDialog()
                            val bundle = Bundle();
                            bundle.putString("content", s);
                            ym.setArguments(bundle)
                            ym.show(
                                fm, "entitlement_changed_dialog"
                            )
                        }
                    } finally {
                        host.hasFocusFlag = false
                    }
                    // Reached only on the still-disallowed path, and records the values of the
                    // original emission.
                    host.firstLoad = p1; host.lastSmartKey = o
                }
            }
        } else {
            // Tunnel not running: the state is recorded with no side effects.
            host.firstLoad = p1; host.lastSmartKey = o
        }
    }

    /**
     * Each branch casts value without checking, so a value of the wrong type throws
     * ClassCastException instead of being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> syncBillingPolicy(value as BillingPolicy?)

            1 -> {
                val w = value as Boolean
                // The binding is only touched once the host reports it is ready.
                if (host.isReady()) {
                    val l0 = host.binding as ScrollLayoutBinding
                    l0.notifyRedDot.setVisibility(if (w) View.VISIBLE else View.GONE)
                }
            }

            2 -> {
                val u = value as UserInfo?
                if (!host.isReady()) return
                // A null user or a null code becomes empty. An empty code keeps the previous
                // inviteCode, but renderNodeInfo still runs.
                var k = if (u != null) u.getInviteCode() else null
                if (k == null) k = ""
                if (k.length > 0) host.inviteCode = k
                host.renderNodeInfo()
            }

            3 -> {
                val xm = value as EntitlementStateEvent?
                if (!host.isReady()) return
                val l0 = host.binding as ScrollLayoutBinding?
                if (l0 == null) return
                val amountView =
                    l0.tvRemainTime
                val statusView =
                    l0.tvRemainLabel
                // Details are shown only when the user is logged in and an event is present;
                // otherwise placeholders are shown.
                if (MineServiceLocator.service().isLoggedIn && xm != null) {
                    val entitlement = xm.entitlement
                    var planName = entitlement.planName
                    // An empty plan name falls back by type: "paid_subscription" and "reward" get
                    // their own labels, and any other type gets the free label.
                    if (TextUtils.isEmpty(planName)) {
                        val entitlementType = entitlement.entitlementType
                        planName =
                            if (Intrinsics.areEqual(entitlementType, "paid_subscription")) host.getString(R.string.speed_reward_type_paid_subscription) else if (Intrinsics.areEqual(
                                    entitlementType,
                                    "reward"
                                )
                            ) host.getString(
                                R.string.speed_reward_type_reward
                            ) else host.getString(
                                R.string.speed_reward_label_free
                            )
                    }
                    statusView.text = planName
                    val et = entitlement.entitlementType
                    val sequence: CharSequence
                    // A "default" plan with limited traffic and no bytes left shows only an
                    // exhausted message, using the daily variant when periodicReset is set.
                    if (Intrinsics.areEqual(
                            et, "default"
                        ) && !entitlement.unlimitedTraffic && entitlement.trafficRemainingBytes <= 0L
                    ) {
                        val exhaustedStringResId =
                            if (entitlement.periodicReset) R.string.speed_traffic_daily_exhausted else R.string.speed_traffic_exhausted
                        sequence = host.getString(exhaustedStringResId)
                    } else {
                        val trafficText: String
                        if (entitlement.unlimitedTraffic) {
                            trafficText = host.getString(R.string.speed_traffic_unlimited)
                        } else {
                            var rb = entitlement.trafficRemainingBytes
                            // Negative remaining bytes clamp to 0, which then shows the
                            // unknown-value placeholder.
                            if (rb < 0) rb = 0
                            if (rb <= 0) {
                                trafficText = host.getString(R.string.speed_reward_value_unknown)
                            } else {
                                // Binary units are used. Example: 1610612736 bytes is 1.5 GiB and
                                // shows "1.50" plus the GB unit. Locale.US keeps a dot as the
                                // decimal separator.
                                if (rb >= (1024 * 1024 * 1024)) {
                                    val gb = rb.toDouble() / (1024.0 * 1024.0 * 1024.0)
                                    trafficText = java.lang.String.format(
                                        Locale.US,
                                        "%.2f",
                                        gb
                                    ) + host.getString(R.string.speed_traffic_unit_gb)
                                } else {
                                    // Example: 5242880 bytes is exactly 5.0 MiB and shows "5";
                                    // 1572864 bytes is 1.5 MiB and shows "1.50".
                                    val mb = rb.toDouble() / (1024.0 * 1024.0)
                                    var mbt: String
                                    if (mb % 1.0 == 0.0) {
                                        mbt = java.lang.Long.toString(mb.toLong())
                                    } else {
                                        mbt =
                                            java.lang.String.format(Locale.US, "%.2f", mb)
                                    }
                                    trafficText =
                                        mbt + host.getString(R.string.speed_traffic_unit_mb)
                                }
                            }
                        }
                        val dayLabel: String
                        // A "default" or empty type with periodicReset shows a today label instead
                        // of a duration.
                        if ((Intrinsics.areEqual(
                                et,
                                "default"
                            ) || TextUtils.isEmpty(et)) && entitlement.periodicReset
                        ) {
                            dayLabel = host.getString(R.string.speed_time_today)
                        } else {
                            // A negative duration shows the unlimited label and zero shows the
                            // placeholder. Positive values floor to the largest unit: 90000 s is 1
                            // day, 7200 s is 2 hours, 150 s is 2 minutes, and 30 s shows 0
                            // minutes.
                            var bs = entitlement.remainingDurationSeconds
                            if (bs < 0) dayLabel =
                                host.getString(R.string.speed_time_unlimited)
                            else if (bs <= 0) dayLabel =
                                host.getString(R.string.speed_reward_value_unknown)
                            else {
                                if (bs >= (60 * 60 * 24)) {
                                    val d = bs / (60L * 60L * 24L)
                                    dayLabel =
                                        java.lang.Long.toString(d) + host.getString(R.string.speed_time_unit_day)
                                } else {
                                    if (bs >= 3600) {
                                        val hh = bs / 3600L
                                        dayLabel =
                                            java.lang.Long.toString(hh) + host.getString(R.string.speed_time_unit_hour)
                                    } else {
                                        val m = bs / 60L
                                        dayLabel =
                                            java.lang.Long.toString(m) + host.getString(R.string.speed_time_unit_minute)
                                    }
                                }
                            }
                        }
                        sequence = host.buildRewardText(trafficText, dayLabel)
                    }
                    amountView.text = sequence
                } else {
                    // A logged-in user without an event sees the no-plan text; a logged-out user
                    // sees the not-logged-in text. Both get dashes for the values.
                    var retryText = if (MineServiceLocator.service().isLoggedIn) host.getString(
                        R.string.speed_reward_plan_none
                    ) else host.getString(R.string.speed_reward_not_logged_in)
                    statusView.text = retryText
                    val dash = host.getString(R.string.speed_reward_value_unknown)
                    amountView.text = host.buildRewardText(dash, dash)
                }
            }

            4 -> {
                val nf = value as String?
                if (!host.isReady()) return
                // A null value clears the stored URL to an empty string.
                host.websiteUrl = nf ?: ""
            }

            5 -> {
                val sb = value as String?
                if (!host.isReady()) return
                // A null value clears the share text to an empty string.
                host.shareText = sb ?: ""
            }

            else -> {
                // This branch handles every mode other than 0 to 5; a null event is ignored.
                val invEvent = value as NodeInvalidEvent?
                if (invEvent == null) return
                val choice = invEvent.choice
                if (!host.isReady()) return
                // A missing policy counts as allowing connection.
                val policyValue =
                    MineServiceLocator.service().billingPolicy.value as BillingPolicy?
                val policyAllowConnect =
                    policyValue == null || (policyValue as ConnectPermission).isAllowConnect()
                // resumedFlag is set by the exhausted path of syncBillingPolicy and is cleared
                // here once a policy allows connecting again.
                if (host.resumedFlag && policyAllowConnect) {
                    Logger3.log(
                        "[NodeInvalid] exhaustion flag reset: policy recovered",
                        null
                    )
                    host.resumedFlag = false
                }
                // Example: a disconnect at time t suppresses prompts arriving at t+30 s, while a
                // prompt at t+61 s can show.
                val withinChangeWindow =
                    System.currentTimeMillis() - host.lastSpeedCheckMs < 60000L
                if (host.resumedFlag || !policyAllowConnect || withinChangeWindow) {
                    Logger3.log(
                        "[NodeInvalid] prompt suppressed: entitlement notified=" + host.resumedFlag + " policyAllow=" + policyAllowConnect + " changeWindow=" + withinChangeWindow + " alt=" + choice.nodeId,
                        null
                    )
                    // Every exit from this branch, including after a dialog is shown, clears
                    // switchPrompt.
                    TunnelSpeedController.switchPrompt.value = null
                    return
                }
                // No prompt is shown when isNodeChanged reports that the node has already changed
                // for this event.
                if (SpeedFragment.isNodeChanged(host.requireContext(), invEvent)) {
                    TunnelSpeedController.switchPrompt.value = null
                    return
                }
                if (!host.isReady()) {
                    TunnelSpeedController.switchPrompt.value = null
                    return
                } else {
                    // Any previous node-invalid dialog is dismissed first, so nodeInvalidDialog
                    // tracks at most one dialog.
                    host.dismissNodeInvalidDialog()
                    val altName = choice.name
                    // A null or empty alternative name gives the generic message; otherwise the
                    // alternative's name is formatted into the message.
                    val tail: String? =
                        if (altName == null || TextUtils.isEmpty(altName)) host.getString(R.string.speed_node_invalid_message) else host.getString(
                            R.string.speed_node_invalid_message_with_alt,
                            altName
                        ) ?: host.getString(R.string.speed_node_invalid_message)
                    val dialog = Dialog(
                        host.requireContext(),
                        R.style.TransparentDialog
                    )
                    // The inflater is fetched once and cached on the host, so later dialogs reuse
                    // it.
                    var inflater = host.cachedInflater
                    if (inflater == null) {
                        inflater = host.onGetLayoutInflater(null)
                        host.cachedInflater = inflater
                    }
                    val j = ConfirmDialogBinding.inflate(inflater)
                    val confirmView = j.btnConfirm as TextView
                    val titleView = j.tvTitle as TextView
                    dialog.setContentView(j.root)
                    titleView.text = host.getString(R.string.speed_node_invalid_title)
                    (j.tvMessage as TextView).text = tail
                    (j.btnCancel as TextView).visibility = View.GONE
                    (j.ivIcon as ImageView).visibility = View.GONE
                    // The cast assumes the title sits inside a LinearLayout; a different parent
                    // throws here.
                    val params = titleView.layoutParams
                    (params as LinearLayout.LayoutParams).topMargin = 0
                    confirmView.text = host.getString(R.string.speed_node_invalid_confirm)
                    val callback = DialogDismissAction(
                        dialog,
                        2
                    )
                    // The confirm click goes through a tracking wrapper tagged with the smart
                    // auto-switch label, which then runs the dismiss action.
                    val clickListener = TrackedClickListener(
                        "node_invalid_auto:smart",
                        callback
                    )
                    confirmView.setOnClickListener(clickListener)
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    val dmListener = NodeInvalidDismissListener(host, dialog, choice, invEvent)
                    dialog.setOnDismissListener(
                        dmListener
                    )
                    // Stored before show so that dismissNodeInvalidDialog can close it on the next
                    // event.
                    host.nodeInvalidDialog = dialog
                    dialog.show()
                    // Window attributes are applied after show. Width is screen width minus 24 dp
                    // on each side; example: density 3 and a width of 1080 px give a 144 px margin
                    // and a 936 px dialog. A negative result clamps to 0.
                    val window = dialog.getWindow()
                    if (window != null) {
                        val lp = window.getAttributes()
                        val marginPx =
                            (24.0f * host.getResources().getDisplayMetrics().density * 2.0f).toInt()
                        val width = host.getResources().getDisplayMetrics().widthPixels - marginPx
                        if (width < 0) {
                            val zero = 0
                            lp.width = zero
                        } else {
                            var w = width
                            lp.width = w
                        }
                        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the
                        // content.
                        lp.height = -2
                        lp.gravity = Gravity.CENTER
                        window.setAttributes(lp)
                    }
                }

                // Cleared after the dialog is shown so the same prompt value is not left pending.
                TunnelSpeedController.switchPrompt.value = null
            }
        }
    }
}
