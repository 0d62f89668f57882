package unnamed;

import android.net.ConnectivityManager;

public final class NetworkSnapshot {
    public final ConnectivityManager connectivityManager;
    public final ConnectivityCallback networkCallback;

    public NetworkSnapshot(ConnectivityManager connectivityManager, ConnectivityCallback connectivityCallback) {
        this.connectivityManager = connectivityManager;
        this.networkCallback = connectivityCallback;
    }
}
