package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class NetworkMonitor {
    public static final AtomicBoolean checking = new AtomicBoolean(false);
    public static final AtomicBoolean connected = new AtomicBoolean(false);
    public static int failureCount;
    public static final AtomicLong lastConnectedTime = new AtomicLong(0);
    public static final AtomicLong lastDisconnectedTime = new AtomicLong(0);
    public static Context appContext;
    public static final LazyHandler handlerLazy = new LazyHandler(new HandlerSupplier(22));
    public static final RecheckRunnable recheckTask = RecheckRunnable.INSTANCE;
    public static final Object lock = new Object();

    /**
     * available ignores validation, while validated requires it. A reconnect is reported only when
     * validation comes back at least 15 s after it was lost. Handler work and the callback run
     * outside the lock.
     */
    public static final void onNetworkChanged(Context context, ConnectivityManager manager) {
        boolean reconnected = false;
        boolean available = hasValidNetwork(manager, false);
        synchronized (lock) {
            boolean validated = hasValidNetwork(manager, true);
            boolean wasValidated = connected.getAndSet(validated);
            if (!available) {
                // Only the first disconnect time is kept, and later unavailable checks leave it
                // unchanged. Zero means currently available.
                if (lastDisconnectedTime.get() == 0) {
                    lastDisconnectedTime.set(SystemClock.elapsedRealtime());
                }
            } else {
                lastDisconnectedTime.set(0);
            }

            // lastConnectedTime records when validation was lost, not when it was gained. Zero
            // means no loss is waiting to be matched.
            if (wasValidated && !validated) {
                lastConnectedTime.set(SystemClock.elapsedRealtime());
            } else if (!wasValidated && validated) {
                // getAndSet(0) consumes the loss time, so one outage reports at most one
                // reconnect.
                long lostAt = lastConnectedTime.getAndSet(0);
                long now = SystemClock.elapsedRealtime();
                // only report a reconnect after at least 15 seconds offline
                if (lostAt != 0 && now - lostAt >= 15000L) {
                    reconnected = true;
                }
            }
        }

        // While offline, a recheck is posted to run in 3 s. Once available, any pending recheck is
        // cancelled.
        if (available) {
            ((Handler) handlerLazy.getValue()).removeCallbacks(recheckTask);
        } else {
            scheduleRecheck();
        }

        if (reconnected) {
            ReconnectHandler.onReconnected(context, true);
        }
    }

    /**
     * Checks for a network without requiring validation. When one is found, failureCount and the
     * disconnect time are cleared.
     */
    public static boolean isConnected(Context context) {
        Context applicationContext = context.getApplicationContext();
        boolean current = isNetworkAvailable(applicationContext, false);
        synchronized (lock) {
            if (current) {
                lastDisconnectedTime.set(0);
                failureCount = 0;
            } else {
                if (lastDisconnectedTime.get() == 0) {
                    lastDisconnectedTime.set(SystemClock.elapsedRealtime());
                }
            }
        }

        if (current) {
            ((Handler) handlerLazy.getValue()).removeCallbacks(recheckTask);
        } else {
            scheduleRecheck();
        }
        return current;
    }

    /**
     * Backdates the loss time to 15 s ago so the next validated change counts as a reconnect at
     * once. For example, now = 100000 stores 85000. An older loss time is kept.
     */
    public static void markDisconnected() {
        synchronized (lock) {
            connected.set(false);

            long now = SystemClock.elapsedRealtime();
            long grace = 15000L;
            long target = now - grace;

            long last = lastConnectedTime.get();
            if (last == 0 || last > target) {
                lastConnectedTime.set(target);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context, boolean requireValidated) {
        // A null service throws NullPointerException instead of reporting that no network is
        // available.
        Object connectivityManager = context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager");
        }

        return hasValidNetwork((ConnectivityManager) connectivityManager, requireValidated);
    }

    public static void scheduleRecheck() {
        ((Handler) handlerLazy.getValue()).removeCallbacks(recheckTask);
        ((Handler) handlerLazy.getValue()).postDelayed(recheckTask, (long) 3000);
    }

    public static boolean hasValidNetwork(ConnectivityManager connectivityManager, boolean requireValidated) {
        Network[] networks;

        if (Build.VERSION.SDK_INT >= 31) {
            networks = connectivityManager.getAllNetworks();
        } else {
            networks = connectivityManager.getAllNetworks();
        }

        // Returns true on the first network that has INTERNET and NOT_VPN, and also VALIDATED when
        // requireValidated is set. Networks with null capabilities are skipped.
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities == null) continue;

            // 12 = INTERNET, 15 = NOT_VPN, 16 = VALIDATED
            boolean hasInternet = capabilities.hasCapability(12);
            boolean notVpn = capabilities.hasCapability(15);

            if (hasInternet && notVpn) {
                if (!requireValidated) {
                    return true;
                }

                if (capabilities.hasCapability(16)) {
                    return true;
                }
            }
        }
        return false;
    }
}
