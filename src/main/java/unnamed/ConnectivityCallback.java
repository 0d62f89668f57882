/*
 * Network callback that sends events to NetworkMonitor2.onNetworkChanged with the two stored
 * objects. onAvailable and onLost do this in every mode. Capability changes do it only when mode
 * is 1 and otherwise go to the base class.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.atomic.AtomicBoolean;

// Mode 0's cases wait in src/pending/java/unnamed/ConnectivityCallbackCases.java.
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final int mode;
    /**
     * This is cast to Context when passed on, whatever the constructor parameter is called. second
     * is likewise cast to ConnectivityManager, so a mismatch throws ClassCastException in each
     * callback.
     */
    public final Object first;
    public final Object second;

    public ConnectivityCallback(int networkMode, Object connectivityManager, Object observer) {
        this.mode = networkMode;
        this.first = connectivityManager;
        this.second = observer;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.mode) {
            default:
                // Throws NullPointerException if a null network arrives.
                network.getClass();
                AtomicBoolean atomicBoolean = NetworkMonitor2.started;
                NetworkMonitor2.onNetworkChanged((Context) this.first, (ConnectivityManager) this.second);
                return;
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.mode) {
            case 1:
                network.getClass();
                networkCapabilities.getClass();
                AtomicBoolean atomicBoolean = NetworkMonitor2.started;
                NetworkMonitor2.onNetworkChanged((Context) this.first, (ConnectivityManager) this.second);
                return;
            default:
                // Modes other than 1 leave capability changes to the inherited behaviour.
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.mode) {
            default:
                network.getClass();
                AtomicBoolean atomicBoolean = NetworkMonitor2.started;
                NetworkMonitor2.onNetworkChanged((Context) this.first, (ConnectivityManager) this.second);
                return;
        }
    }
}
