package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Connectivity changes: when the network comes back, the records that waited for it go up. */
public final class NetworkReceiver extends BroadcastReceiver {
    public static boolean DEBUG = false;
    public Context context;
    public SessionTracker tracker;
    public boolean connected;
    public boolean registered;

    @Override
    public void onReceive(Context c, Intent intent) {
        boolean now = DispatcherProvider.isNetworkAvailable(context);
        if (now && !connected && tracker != null) {
            tracker.uploader.upload();
        }
        connected = now;
    }
}
