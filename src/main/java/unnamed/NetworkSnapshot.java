/*
 * Holds a ConnectivityManager and one network callback, so cancel can unregister that same
 * callback from that manager.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class NetworkSnapshot {
    public final ConnectivityManager connectivityManager;
    public final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkSnapshot(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback connectivityCallback) {
        this.connectivityManager = connectivityManager;
        this.networkCallback = connectivityCallback;
    }

    /** Stops the callbacks. */
    public void cancel() {
        // Call once per registration, since the platform rejects unregistering a callback it does
        // not hold.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
