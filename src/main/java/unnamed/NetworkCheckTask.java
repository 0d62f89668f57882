package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * NetworkMonitor2's delayed network rechecks (posted 3 s after an offline state): each reads the
 * networks again through onNetworkChanged, which posts the next one while still offline.
 */
public final class NetworkCheckTask implements Runnable {
    public static final NetworkCheckTask check = new NetworkCheckTask();
    public static final NetworkCheckTask retry = new NetworkCheckTask();

    @Override
    public void run() {
        Context context = NetworkMonitor2.appContext;
        if (context == null) {
            return;
        }
        NetworkMonitor2.onNetworkChanged(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
