/*
 * Runs one SpeedFragment action picked by actionId, so callers can post it and have it act later
 * on the fragment's current state. Most branches first check that the fragment is still added. The
 * keepalive-guide branch keeps its progress in the tunnel_keepalive_guide preference keys. The
 * default branch ends by posting a new instance with id 7, which starts the VPN.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.at.arknetprod2.R;

import java.util.HashMap;
import java.util.List;

/**
 * 按 actionId 在 SpeedFragment 上执行对应的页面操作。
 */
public final class VpnActionRunnable implements Runnable {
  /**
   * Ids 1 and 2 both adjust ad heights, and ids 3, 6 and 7 launch SpeedConnectLambda variants;
   * unlisted ids run the pending-start branch.
   */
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

        // The stored task reference is cleared first, so the fragment no longer treats this task
        // as scheduled, even when the guide is then deferred.
        host.setInitialLayoutTask(null);
        // Unless the fragment is added, attached and at least RESUMED, the guide is only marked
        // pending.
        if (!host.isAdded() || host.isDetached() || !host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
          host.setPendingGuide(true);
          break;
        }
        final Context context = host.requireContext();
        // With no missing keepalive steps, the guide is marked resolved and not shown.
        if (KeepaliveUtils.countMissingKeepaliveSteps(context) <= 0) {
          PrefsHolder.prefs().putBoolean("tunnel_keepalive_guide.resolved_once", true);
          break;
        }
        // Reaching here means steps are missing again, so an earlier resolved mark is cleared to
        // let the guide come back.
        if (KeepaliveUtils.countMissingKeepaliveSteps(context) > 0) {
          final MmkvPreferences prefs = PrefsHolder.prefs();
          if (prefs.getBoolean("tunnel_keepalive_guide.resolved_once", false)) {
            prefs.putBoolean("tunnel_keepalive_guide.resolved_once", false);
            Logger3.log("[KeepaliveGuide] revoked, clear resolved", null);
          }
        }
        final MmkvPreferences guidePrefs = PrefsHolder.prefs();
        if (guidePrefs.getBoolean("tunnel_keepalive_guide.resolved_once", false)) {
          break;
        }
        // A stored 0 means never shown. The window is 604,800,000 ms; if the guide was shown three
        // days ago, 259,200,000 ms have elapsed, which is less, so it waits.
        final long lastShownAt = guidePrefs.getLong("tunnel_keepalive_guide.last_shown_at", 0L);
        // 引导最多每 7 天展示一次
        if (lastShownAt != 0L && System.currentTimeMillis() - lastShownAt < 604800000L) {
          break;
        }
        // If any dialog fragment is visible, the guide is deferred through the pending flag and
        // nothing is recorded.
        final List<Fragment> fragments = host.getParentFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
          for (final Fragment baseFragment : fragments) {
            if (baseFragment instanceof DialogFragment) {
              final Dialog dialog = ((DialogFragment) baseFragment).getDialog();
              if (dialog != null && dialog.isShowing()) {
                host.setPendingGuide(true);
                return;
              }
            }
          }
        }
        // The shown flags and timestamp are written before the show attempt, so the seven-day wait
        // starts even when saved state prevents showing.
        final MmkvPreferences shownPrefs = PrefsHolder.prefs();
        shownPrefs.putBoolean("tunnel_keepalive_guide.shown_once", true);
        shownPrefs.putLong("tunnel_keepalive_guide.last_shown_at", System.currentTimeMillis());
        host.setKeepaliveGuidePending(true);
        final FragmentManager manager = host.getParentFragmentManager();
        DialogFragment existing = null;
        // Showing after the manager has saved its state would throw, so that path returns without
        // a dialog.
        if (!manager.isStateSaved()) {
          final Fragment found = manager.findFragmentByTag("keepalive_guide_dialog");
          if (found instanceof KeepaliveGuideDialog) {
            existing = (KeepaliveGuideDialog) found;
          }
          // A visible guide is left alone; a hidden one under the same tag is dismissed before a
          // new one is shown.
          if (existing != null) {
            final Dialog existingDialog = existing.getDialog();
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
        this.target.adjustAdHeights();
        break;
      case 2:
        this.target.adjustAdHeights();
        break;
      case 3:
        final SpeedFragment scopeFragment = this.target;
        if (scopeFragment.isAdded()) {
          new SpeedConnectLambda(scopeFragment, 23).launch(scopeFragment);
          break;
        }
        break;
      case 4:

        final SpeedFragment retryHost = this.target;
        retryHost.setConnectRetryTask(null);
        retryHost.checkConnectTimeout(true);
        return;

      case 5:
        final SpeedFragment connectHost = target;
        if (connectHost.isAdded() && !connectHost.isDetached()) {
          // An existing handle only refreshes the displayed state; otherwise a new CoreConnection
          // is connected and stored for later runs.
          final CoreConnection vpnHandle = connectHost.getVpnHandle();
          if (vpnHandle != null) {
            connectHost.renderVpnState(vpnHandle.getState());
          } else {
            final CoreConnection connection = new CoreConnection(connectHost.requireContext(), new CallHolder(new SpeedPageClickHandler(connectHost, 2), new AnswerAction(7, connectHost), 11, false));
            connection.connect();
            connectHost.setVpnHandle(connection);
          }
          // When the user is logged out, user sync, line preference, prompt key and node list are
          // reset, and no status ticking starts.
          if (!MineServiceLocator.service().isLoggedIn()) {
            connectHost.setUserSynced(false);
            connectHost.setLastLinePreference(-1);
            connectHost.setLastSwitchPromptKey(null);
            SpeedStateHolder.setNodes(java.util.Collections.emptyList());
            break;
          }
          // The previous tick job is cancelled first, so this branch leaves a single job running,
          // tied to the view lifecycle.
          final kotlinx.coroutines.Job timerJob = connectHost.getStatusTickJob();
          if (timerJob != null) {
            timerJob.cancel(null);
          }
          connectHost.setStatusTickJob(new SpeedConnectLambda(connectHost, 20).launch(connectHost.getViewLifecycleOwner()));
          break;
        }
        break;
      case 6:

        final SpeedFragment contextFragment = this.target;

        if (contextFragment.isAdded()) {
          new SpeedConnectLambda(contextFragment, 24).launch(contextFragment);
        }
        return;


      case 7:
        final SpeedFragment launchHost = target;

        if (!launchHost.isAdded()) {
          return;
        }
        // SPECIFIED proxy mode selects lambda variant 25; other modes use 2.
        if (ProxyModeHolder.getMode() == ScopeMode.SPECIFIED) {
          new SpeedConnectLambda(launchHost, 25).launch(launchHost);
        } else {
          new SpeedConnectLambda(launchHost, 2).launch(launchHost);
        }
        return;

      case 8:

        final SpeedFragment statusHost = this.target;
        if (!statusHost.isAdded()) {
          return;
        }
        final ScrollLayoutBinding statusBinding = statusHost.getBinding();

        // A disabled switch shows the disconnected text with no extra message.
        if (statusBinding != null && !statusBinding.switchVpn.isEnabled()) {
          statusHost.showDisconnected(statusHost.getString(R.string.speed_vpn_disconnected), null, false);
        }

        break;
      default:
        final SpeedFragment promptHost = target;
        promptHost.setStartRetryTask(null);
        if (!promptHost.getPendingStart()) {
          return;
        }
        if (!promptHost.isAdded()) {
          promptHost.cancelStartRetry();
          return;
        }
        // While a connection ad or a connect is pending, the start stays pending and nothing is
        // cancelled.
        if (promptHost.getAwaitingConnectionAd() || promptHost.getPendingConnect()) {
          return;
        }
        if (promptHost.isHidden()) {
          promptHost.cancelPendingStart();
          return;
        }
        final Activity activity = promptHost.getActivity();
        // When the fragment is not resumed or has no window focus, this retries up to 40 times
        // through checkPendingStart(true). At count 39 it stores 40 and retries; at 40 it falls
        // through. It then cancels if still not resumed, and continues if only focus is missing.
        if (promptHost.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0 || activity == null || !activity.hasWindowFocus()) {
          final int connectRetryCount = promptHost.getStartRetryCount();
          if (connectRetryCount < 40) {
            promptHost.setStartRetryCount(connectRetryCount + 1);
            promptHost.checkPendingStart(true);
            return;
          }
        }
        if (promptHost.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
          promptHost.cancelPendingStart();
          return;
        }
        // From API 33 the notification permission is required; without it the retry is cancelled
        // and a message explains why.
        if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.isGranted(promptHost.requireContext(), java.util.Collections.singletonList("android.permission.POST_NOTIFICATIONS"))) {
          promptHost.cancelStartRetry();
          promptHost.showDisconnected(promptHost.getString(R.string.speed_vpn_disconnected), promptHost.getString(R.string.speed_notification_permission_required), false);
          return;
        }
        promptHost.cancelStartRetry();
        final CoreConnection sharedHandle = CoreManager.connection;
        // prepare returns a consent Intent when the user has not yet allowed this app's VPN, and
        // null otherwise, in which case the start task is posted.
        final Intent prepare = VpnService.prepare(promptHost.requireContext());
        if (prepare != null) {
          promptHost.getVpnPermissionLauncher().launch(prepare);
          return;
        }
        promptHost.setStartVpnTask(new VpnActionRunnable(promptHost, 7));
        final ScrollLayoutBinding rootBinding = promptHost.getBinding();
        rootBinding.getRoot().post(promptHost.getStartVpnTask());
        break;
    }
  }
}
