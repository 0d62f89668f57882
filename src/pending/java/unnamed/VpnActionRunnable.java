package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;

import com.at.arknetprod2.R;

import java.util.HashMap;
import java.util.List;

/**
 * 按 actionId 在 SpeedFragment 上执行对应的页面操作。
 */
public final class VpnActionRunnable implements Runnable {
  public final int actionId;
  public final SpeedFragment target;

  public VpnActionRunnable(SpeedFragment target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.actionId) {
      case 0:

        final SpeedFragment host = target;

        // This run uses up the pending callback.
        host.pendingCallback = null;
        // While the fragment is not ready (detached, detaching, or below state 7), the check is
        // repeated on resume.
        if (!host.isAttached() || host.isDetaching() || host.state < 7) {
          host.pendingRefreshOnResume = true;
          break;
        }
        final Context context = host.requireContext();
        // With no exemptions counted, the guide is marked resolved and is not shown.
        if (KeepaliveUtils.countBatteryExemptions(context) <= 0) {
          PrefsHolder.prefs().putBoolean("tunnel_keepalive_guide.resolved_once", true);
          break;
        }
        // A positive count clears an earlier resolved mark, so the guide can appear again.
        if (KeepaliveUtils.countBatteryExemptions(context) > 0) {
          final MmkvPreferences prefs = PrefsHolder.prefs();
          if (prefs.getBoolean("tunnel_keepalive_guide.resolved_once", false)) {
            prefs.putBoolean("tunnel_keepalive_guide.resolved_once", false);
            Logger3.log("[KeepaliveGuide] revoked, clear resolved", "KeepaliveGuide");
          }
        }
        final MmkvPreferences guidePrefs = PrefsHolder.prefs();
        if (guidePrefs.getBoolean("tunnel_keepalive_guide.resolved_once", false)) {
          break;
        }
        // A zero timestamp means the guide has never been shown.
        final long lastShownAt = guidePrefs.getLong("tunnel_keepalive_guide.last_shown_at", 0L);
        // 引导最多每 7 天展示一次
        if (lastShownAt != 0L && System.currentTimeMillis() - lastShownAt < 604800000L) {
          break;
        }
        // While any dialog fragment is visible, showing is put off until resume.
        final List<BaseFragment> fragments = host.fragmentManager().store.fragments();
        if (!fragments.isEmpty()) {
          for (final BaseFragment baseFragment : fragments) {
            if (baseFragment instanceof DialogFragmentRef) {
              final Dialog dialog = ((DialogFragmentRef) baseFragment).dialog;
              if (dialog != null && dialog.isShowing()) {
                host.pendingRefreshOnResume = true;
                return;
              }
            }
          }
        }
        final MmkvPreferences shownPrefs = PrefsHolder.prefs();
        // The timestamp is saved before showing, so the 7-day window starts even when no dialog is
        // added below.
        shownPrefs.putBoolean("tunnel_keepalive_guide.shown_once", true);
        shownPrefs.putLong("tunnel_keepalive_guide.last_shown_at", System.currentTimeMillis());
        host.showKeepaliveGuide = true;
        final FragmentManagerCompat manager = host.fragmentManager();
        DialogFragmentRef existing = null;
        // Once the manager's state is saved, no dialog is shown. This attempt still counts toward
        // the 7-day window.
        if (!manager.stateSaved) {
          final BaseFragment found = manager.findByTag("keepalive_guide_dialog");
          if (found instanceof KeepaliveGuideDialog) {
            existing = (KeepaliveGuideDialog) found;
          }
          // A guide that is already showing is kept. A hidden one under the same tag is dismissed
          // before a new one is added.
          if (existing != null) {
            final Dialog existingDialog = existing.dialog;
            if (existingDialog != null && existingDialog.isShowing()) {
              return;
            }
          }
          if (existing != null) {
            existing.dismiss();
          }
          new KeepaliveGuideDialog().show(manager, "keepalive_guide_dialog");
          return;
        }
        return;

      case 1:
        // Cases 1 and 2 do the same layout.
        SpeedFragment.layoutAdSlots(this.target);
        break;
      case 2:
        SpeedFragment.layoutAdSlots(this.target);
        break;
      case 3:
        final BaseFragment scopeFragment = this.target;
        if (scopeFragment.isAttached()) {
          CoroutineBuilders2.launch(CoroutineUtils.scopeOf(scopeFragment), null, new CoroutineDispatch(scopeFragment, null, 23), 3);
          break;
        }
        break;
      case 4:

        final SpeedFragment retryHost = this.target;
        // This run uses up the retry callback before the timeout check.
        retryHost.pendingFocusRetry = null;
        retryHost.checkConnectTimeout(true);
        return;

      case 5:
        final SpeedFragment connectHost = target;
        // An existing connection only refreshes the state. Otherwise a new one is started and
        // stored for later runs.
        if (connectHost.isAttached() && !connectHost.isDetaching()) {
          final CoreConnection vpnHandle = connectHost.vpnHandle;
          if (vpnHandle != null) {
            connectHost.updateVpnState(vpnHandle.status());
          } else {
            final CoreConnection bridge = AdSourceHolder.shared;
            final CoreConnection connection = new CoreConnection(connectHost.requireContext(), new CallHolder(new SpeedPageClickHandler(connectHost, 2), new AnswerAction(7, connectHost), 11, false));
            connection.start();
            connectHost.vpnHandle = connection;
          }
          // When logged out, the user-tied line choice is reset, the shared speed state is
          // cleared, and no timer is started.
          if (!MineServiceLocator.service().isLoggedIn()) {
            connectHost.userSynced = false;
            connectHost.lastLinePreference = -1;
            connectHost.lastSmartSwitchKey = null;
            final HashMap cache = SpeedState.cache;
            SpeedState.update(EmptyList2.INSTANCE);
            break;
          }
          final DeferredJob timerJob = connectHost.timerJob;
          // The previous timer is cancelled first, so only one runs.
          if (timerJob != null) {
            timerJob.cancel(null);
          }
          connectHost.timerJob = CoroutineBuilders2.launch(CoroutineUtils.scopeOf(connectHost.viewOwner()), null, new SpeedConnectLambda(connectHost, null, 20), 3);
          break;
        }
        break;
      case 6:

        final BaseFragment contextFragment = this.target;

        if (contextFragment.isAttached()) {
          final Context ctx = contextFragment.requireContext();
          CoroutineBuilders2.launch(CoroutineUtils.scopeOf(contextFragment), null, new CoroutineDispatch(contextFragment, ctx, null, 24), 3);
        }
        return;


      case 7:
        final SpeedFragment launchHost = target;

        if (!launchHost.isAttached()) {
          return;
        }
        // The lambda variant depends on the scope mode.
        if (DispatcherProvider.scopeMode == ScopeMode.SPECIFIED) {
          CoroutineBuilders2.launch(CoroutineUtils.scopeOf(launchHost), null, new SpeedConnectLambda(launchHost, null, 25), 3);
        } else {
          CoroutineBuilders2.launch(CoroutineUtils.scopeOf(launchHost), null, new SpeedConnectLambda(launchHost, null, 2), 3);
        }
        return;

      case 8:

        final SpeedFragment statusHost = this.target;
        if (!statusHost.isAttached()) {
          return;
        }
        final ScrollLayoutBinding statusBinding = (ScrollLayoutBinding) statusHost.binding;

        // The disconnected state is shown only while the switch is disabled.
        if (statusBinding != null && !statusBinding.switchView.isEnabled()) {
          statusHost.showDisconnected(statusHost.getString(R.string.speed_vpn_disconnected), null, false);
        }

        break;
      default:
        final SpeedFragment promptHost = target;
        promptHost.pendingConnectCheck = null;
        // Nothing happens unless a connect is pending.
        if (!promptHost.connectPending) {
          return;
        }
        if (!promptHost.isAttached()) {
          promptHost.cancelConnectRetry();
          return;
        }
        // Skipped while a stop or connect is already in progress.
        if (promptHost.stopInFlight || promptHost.connectInFlight) {
          return;
        }
        if (promptHost.isDetaching()) {
          promptHost.stopVpnIfPending();
          return;
        }
        final Activity activity = promptHost.activity();
        // While not resumed or not focused, the prompt is rescheduled up to 40 times. After that
        // the code falls through.
        if (promptHost.lifecycleRegistry.currentState.compareTo(LifecycleState.RESUMED) < 0 || activity == null || !activity.hasWindowFocus()) {
          final int connectRetryCount = promptHost.connectRetryCount;
          if (connectRetryCount < 40) {
            promptHost.connectRetryCount = connectRetryCount + 1;
            promptHost.scheduleConnectPrompt(true);
            return;
          }
        }
        // If still not resumed after the retries, it gives up and stops. If resumed but unfocused,
        // it continues.
        if (promptHost.lifecycleRegistry.currentState.compareTo(LifecycleState.RESUMED) < 0) {
          promptHost.stopVpnIfPending();
          return;
        }
        // On API 33 and above, starting requires the notification permission. Without it the retry
        // is cancelled and the disconnected state is shown.
        if (Build.VERSION.SDK_INT >= 33 && !PermissionChecks.allGranted(promptHost.requireContext(), HandlerHolder.toList(new String[]{"android.permission.POST_NOTIFICATIONS"}))) {
          promptHost.cancelConnectRetry();
          promptHost.showDisconnected(promptHost.getString(R.string.speed_vpn_disconnected), promptHost.getString(R.string.speed_notification_permission_required), false);
          return;
        }
        promptHost.cancelConnectRetry();
        final CoreConnection sharedHandle = AdSourceHolder.shared;
        // prepare returns an Intent when the user must still consent, and null when consent was
        // already given.
        final Intent prepare = VpnService.prepare(promptHost.requireContext());
        if (prepare != null) {
          promptHost.vpnPermissionLauncher.launch(prepare);
          return;
        }
        // The start is posted to the view as action 7 and also kept in pendingVpnStart.
        promptHost.pendingVpnStart = new VpnActionRunnable(promptHost, 7);
        final LayoutBinding rootBinding = promptHost.binding;
        ((ScrollLayoutBinding) rootBinding).scrollRoot.post(promptHost.pendingVpnStart);
        break;
    }
  }
}
