/*
 * Connects the speed page's VPN switch to the connection core. A status refresh restarts the
 * page's tick. A user toggle is checked against login state and the core's service state and
 * turned into one effect, which then updates the switch, the status text, navigation or the
 * tunnel. The page's SwitchState holds a programmatic flag that suppresses handling and a toggling
 * flag that is set when a connect or disconnect begins, so further toggles during that window are
 * undone. Before connecting, the system's networks are scanned for a foreign VPN, and a conflict
 * dialog is shown instead of starting.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.export.speed.ISpeedService;
import com.at.arknetprod2.R;
import com.altemex.widget.IosSwitchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class VpnSwitchListener implements RefreshListener, OnCheckedChangeListener {

    /**
     * The owning page. Every read of the binding, the core handle and the switch state goes
     * through it, so the listener keeps no state of its own.
     */
    public final SpeedFragment viewModel;

    public VpnSwitchListener(SpeedFragment fragment) {
        this.viewModel = fragment;
    }

    @Override
    public void onVpnStatusRefresh() {
        // The refresh job runs in the view model's coroutine scope.
        // (SpeedRefreshJob 1): the page reads the core's state again.
        this.viewModel.startStatusTick();
    }

    /** IosSwitchView tells only the user's toggles (setChecked from code does not notify). */
    @Override
    public void onCheckedChanged(boolean z) {
        // The binding is null when the page has no view, and the toggle is then dropped; true
        // marks the call as a user toggle.
        ScrollLayoutBinding views = this.viewModel.getBinding();
        if (views != null) {
            onCheckedChanged(views.switchVpn, z, true);
        }
    }

    /**
     * z is the new checked value, and z2 gates all work: with z2 false the method does nothing.
     */
    public void onCheckedChanged(IosSwitchView view, boolean z, boolean z2) {
        if (z2) {
            SwitchState switchState = this.viewModel.getSwitchState();
            // Programmatic changes are skipped entirely, so the page's own setChecked calls cannot
            // re-enter this logic.
            if (!switchState.programmatic) {
                if (!switchState.toggling && view.isEnabled()) {
                    SpeedFragment speedFragment = this.viewModel;
                    ScrollLayoutBinding aBinding2 = speedFragment.getBinding();
                    if (aBinding2 != null) {
                        IosSwitchView acceleratorSwitch = aBinding2.switchVpn;
                        CoreConnection vpnHandle = speedFragment.getVpnHandle();
                        // A missing handle gives a null state, which counts as inactive and
                        // matches none of the Started, Starting or Stopping branches.
                        ServiceState state = vpnHandle != null ? vpnHandle.getState() : null;
                        boolean isVpnActive = state == ServiceState.Started || state == ServiceState.Starting;
                        SwitchState switchState2 = speedFragment.getSwitchState();
                        IMineService speedService = MineServiceLocator.getService();
                        boolean isLoggedIn = speedService.isLoggedIn();
                        // The chain is checked in order and the first match wins. For example, z
                        // true while logged in with state Started gives a connected StatusEffect,
                        // z false with a null state gives InactiveEffect, and z false with state
                        // Started falls through to a disconnect ToggleEffect.
                        SwitchEffect effect;
                        if (switchState2.toggling) {
                            effect = IgnoreEffect.INSTANCE;
                        } else if (z && !isLoggedIn) {
                            effect = LoginRequiredEffect.INSTANCE;
                        } else if (!z && !isVpnActive) {
                            effect = InactiveEffect.INSTANCE;
                        } else if (z && state == ServiceState.Started) {
                            effect = new StatusEffect(R.string.speed_vpn_connected);
                        } else if (z && state == ServiceState.Starting) {
                            effect = new StatusEffect(R.string.speed_connecting);
                        } else if (z && state == ServiceState.Stopping) {
                            effect = new StoppingEffect();
                        } else {
                            // A connect or disconnect now begins
                            switchState2.toggling = true;
                            effect = z ? new ToggleEffect(true, R.string.speed_connecting) : new ToggleEffect(false, R.string.speed_disconnecting);
                        }
                        if (!effect.equals(IgnoreEffect.INSTANCE)) {
                            if (effect.equals(LoginRequiredEffect.INSTANCE)) {
                                // The switch is unchecked without notifying, because connecting
                                // needs a login first. The Router singleton is created lazily
                                // under its class lock before the login route is opened; if the
                                // router was never initialized, only an error is logged and
                                // nothing opens.
                                acceleratorSwitch.setChecked(false, false, false);
                                speedFragment.resetConnectState(true);
                                aBinding2.tvVpnStatus.setText(speedFragment.getString(R.string.speed_vpn_disconnected));
                                if (Router.initialized) {
                                    if (Router.instance == null) {
                                        synchronized (Router.class) {
                                            if (Router.instance == null) {
                                                Router.instance = new Router();
                                            }
                                        }
                                    }
                                    RoutePostcard.navigateWithContext(Router.build("/mine/auth/login"), speedFragment.requireContext(), 2);
                                    return;
                                }
                                Logger2.error("Router::Init::Invoke init(context) first!");
                                return;
                            }
                            if (effect.equals(InactiveEffect.INSTANCE)) {
                                speedFragment.resetConnectState(true);
                                speedFragment.setStatus(false, false);
                                aBinding2.tvVpnStatus.setText(speedFragment.getString(R.string.speed_vpn_disconnected));
                                // Only a fully Stopped state also asks the tunnel controller to
                                // disconnect; a null or Stopping state just resets the display.
                                if (state == ServiceState.Stopped) {
                                    TunnelSpeedController.INSTANCE.disconnectProxy(speedFragment.requireContext());
                                    return;
                                }
                                return;
                            }
                            // Turning on while the service is already started or starting keeps
                            // the switch checked and shows the matching message instead of
                            // starting again.
                            if (effect instanceof StatusEffect) {
                                speedFragment.resetConnectState(true);
                                acceleratorSwitch.setChecked(true, false, false);
                                int i = ((StatusEffect) effect).messageRes;
                                aBinding2.tvVpnStatus.setText(speedFragment.getString(i));
                                return;
                            }
                            // Turning on while the service is stopping forces the switch back off
                            // and shows that disconnection is still under way.
                            if (effect instanceof StoppingEffect) {
                                speedFragment.resetConnectState(true);
                                acceleratorSwitch.setChecked(false, false, false);
                                aBinding2.tvVpnStatus.setText(speedFragment.getString(R.string.speed_disconnecting));
                                return;
                            }
                            if (effect instanceof ToggleEffect) {
                                ToggleEffect pending = (ToggleEffect) effect;
                                // Only a connect runs the conflict check; a disconnect goes
                                // straight to the shared code below.
                                if (pending.connect) {
                                    Context ctx = speedFragment.requireContext();
                                    boolean conflict;
                                    ConnectivityManager cm;
                                    Object people;
                                    // The scan is wrapped so that any exception becomes a failure
                                    // result, which is read below as no conflict and lets the
                                    // connect go ahead.
                                    try {
                                        // Another VPN that is not ours counts as a conflict
                                        conflict = false;
                                        cm = ctx.getSystemService(ConnectivityManager.class);
                                        if (cm != null) {
                                            Network[] allNetworks = cm.getAllNetworks();
                                            for (Network network : allNetworks) {
                                                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                                                // Transport 4 is VPN
                                                if (caps != null && caps.hasTransport(4)) {
                                                    // A VPN transport is excused when the speed service
                                                    // reports its own VPN running or in transition, or
                                                    // when the last start is under 15 seconds old.
                                                    // Otherwise it counts as a conflict, including when
                                                    // the service is absent.
                                                    ISpeedService manager = SpeedServiceHolder.getSpeedService();
                                                    if (manager != null) {
                                                        if (manager.isVpnRunning() || manager.isVpnInTransition()) {
                                                            break;
                                                        }
                                                        TunnelSpeedController controller = TunnelSpeedController.INSTANCE;
                                                        long dest = TunnelSpeedController.lastStartMillis;
                                                        if (dest > 0L) {
                                                            // The gap to System.nanoTime is divided by 1,000,000
                                                            // to give milliseconds. A gap of 4,000 is excused;
                                                            // 16,000 or a negative gap is a conflict.
                                                            long elapsed = (System.nanoTime() - dest) / 1000000L;
                                                            if (0L <= elapsed && elapsed < 15000L) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    conflict = true;
                                                    break;
                                                }
                                            }
                                        }
                                        people = conflict;
                                    } catch (Throwable error) {
                                        people = kotlin.ResultKt.createFailure(error);
                                    }
                                    Boolean result = Boolean.FALSE;
                                    if (!(people instanceof kotlin.Result.Failure)) {
                                        result = (Boolean) people;
                                    }
                                    if (result) {
                                        acceleratorSwitch.setChecked(false, false, false);
                                        speedFragment.resetConnectState(true);
                                        aBinding2.tvVpnStatus.setText(speedFragment.getString(R.string.speed_vpn_disconnected));
                                        // toggling is cleared here because no connect will start,
                                        // so the next user toggle is handled normally.
                                        speedFragment.getSwitchState().toggling = false;
                                        FragmentManager manager = speedFragment.getParentFragmentManager();
                                        // After the state is saved, no dialog is shown, because a
                                        // fragment transaction cannot be committed then; the
                                        // switch has already been reset.
                                        if (manager.isStateSaved()) {
                                            return;
                                        }
                                        // A dialog already under this tag that is still showing is
                                        // left alone. One that is not showing is dismissed before
                                        // a new one is shown, so dialogs do not stack.
                                        Fragment existing = manager.findFragmentByTag("acc_conflict_dialog");
                                        AccConflictDialog existing2 = existing instanceof AccConflictDialog ? (AccConflictDialog) existing : null;
                                        if (existing2 != null) {
                                            Dialog dialog0 = existing2.getDialog();
                                            if (dialog0 != null && dialog0.isShowing()) {
                                                return;
                                            }
                                        }
                                        if (existing2 != null) {
                                            existing2.dismiss();
                                        }
                                        new AccConflictDialog().show(manager, "acc_conflict_dialog");
                                        return;
                                    }
                                }
                                // The switch is disabled for the duration of the action, so any
                                // toggle in the meantime is reverted through the isEnabled check
                                // above.
                                acceleratorSwitch.setEnabled(false);
                                speedFragment.resetConnectState(true);
                                int i3 = pending.messageRes;
                                String text = speedFragment.getString(i3);
                                aBinding2.tvVpnStatus.setText(text);
                                if (pending.connect) {
                                    // The start task is stored on the page, read back, and posted
                                    // to the root view, so it runs on the main thread after the
                                    // current event returns.
                                    speedFragment.setStartVpnTask(new VpnActionRunnable(speedFragment, 3));
                                    ScrollLayoutBinding b2 = speedFragment.getBinding();
                                    Runnable runnable = speedFragment.getStartVpnTask();
                                    b2.getRoot().post(runnable);
                                } else {
                                    // A disconnect is issued directly; the switch stays disabled
                                    // and toggling stays set here.
                                    TunnelSpeedController.INSTANCE.disconnectProxy(speedFragment.requireContext());
                                }
                            } else {
                                // Every effect type built above is handled before this point, so
                                // only an unexpected effect reaches here.
                                CoroutineErrors.unreachable();
                            }
                        }
                    }
                } else {
                    // This reverts the user's flip without notifying: for example, z true turns
                    // the switch back off, so it keeps showing the state that is actually in
                    // progress.
                    view.setChecked(!z, false, false);
                }
            }
        }
    }
}
