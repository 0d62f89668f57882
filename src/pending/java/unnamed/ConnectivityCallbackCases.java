package unnamed;

import android.net.Network;
import android.os.Handler;

// The mode 0 cases of ConnectivityCallback (src/main/java/unnamed/ConnectivityCallback.java), which
// post to a NetworkObserver; they go back into its onAvailable and onLost switches when
// IndexedRunnable and NetworkObserver (no file) exist. Nothing constructs mode 0.
final class ConnectivityCallbackCases {
    public final void onAvailable(Network network) {
        switch (this.mode) {
            case 0:
                network.getClass();
                ((Handler) this.first).post(new IndexedRunnable(24, (NetworkObserver) this.second));
                return;
        }
    }

    public final void onLost(Network network) {
        switch (this.mode) {
            case 0:
                network.getClass();
                ((Handler) this.first).post(new LifecycleRunnable((NetworkObserver) this.second));
                return;
        }
    }
}
