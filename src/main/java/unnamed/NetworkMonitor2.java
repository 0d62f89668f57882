/*
 * Tracks device connectivity in static state that every caller shares. Atomics record whether a
 * validated network is up, when validation was lost and when every network was first gone, and
 * lock keeps related updates together. onNetworkChanged updates this state and, after a validation
 * gap of 15 seconds or more, asks TunnelSpeedController for a keepalive check. Each call that
 * finds no network reposts a check on the main-thread handler 3 seconds out; a call that finds one
 * removes the pending check.
 */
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

public final class NetworkMonitor2 {
   public static Context appContext;
   public static final AtomicBoolean started;
   public static final AtomicBoolean networkAvailable;
   /**
    * Time validation was lost, in elapsedRealtime milliseconds; 0 means no loss is pending.
    */
   public static final AtomicLong offlineSince;
   /**
    * Time the first missing network was seen; it is reset to 0 once a network is present.
    */
   public static final AtomicLong disconnectedSince;
   public static final Object lock;
   public static final kotlin.Lazy<Handler> handler;
   /**
    * Reset to 0 under lock by isConnected when a network is found.
    */
   public static int retryCount;
   public static final NetworkCheckTask checkRunnable;
   public static final NetworkCheckTask retryRunnable;

   static {
      started = new AtomicBoolean(false);
      networkAvailable = new AtomicBoolean(false);
      offlineSince = new AtomicLong(0L);
      disconnectedSince = new AtomicLong(0L);
      lock = new Object();
      // Created on first use and bound to the main looper, so posted checks run on the main
      // thread.
      handler = kotlin.LazyKt.lazy(() -> new Handler(android.os.Looper.getMainLooper()));
      checkRunnable = NetworkCheckTask.check;
      retryRunnable = NetworkCheckTask.retry;
   }

   public static final void onNetworkChanged(Context context, ConnectivityManager manager) {
      boolean refresh = false;
      // Checked without validation and outside the lock; this value drives disconnectedSince and
      // the runnable handling below.
      boolean connected = hasValidNetwork(manager, false);
      synchronized (lock) {
         boolean validated = hasValidNetwork(manager, true);
         // getAndSet returns the previous validation state, so each transition is seen by one
         // call.
         boolean wasValidated = networkAvailable.getAndSet(validated);
         if (!connected) {
            AtomicLong since = disconnectedSince;
            // Only the first disconnect time is kept; later calls while still disconnected leave
            // it unchanged.
            if (since.get() == 0L) {
               since.set(SystemClock.elapsedRealtime());
            }
         } else {
            disconnectedSince.set(0L);
         }

         if (wasValidated && !validated) {
            offlineSince.set(SystemClock.elapsedRealtime());
         } else if (!wasValidated && validated) {
            // The loss time is read and cleared together, so each gap is measured once. Example:
            // lost at 100000 ms and back at 116000 ms gives 16000, which triggers a refresh; back
            // at 110000 ms gives 10000, which does not.
            long lostAt = offlineSince.getAndSet(0L);
            long now = SystemClock.elapsedRealtime();
            // refresh only after being offline for at least 15 seconds
            if (lostAt != 0L && now - lostAt >= 15000L) {
               refresh = true;
            }
         }
      }

      // Handler work and the keepalive run after the lock is released.
      if (connected) {
         getHandler().removeCallbacks(checkRunnable);
         getHandler().removeCallbacks(retryRunnable);
      } else {
         scheduleCheck();
      }

      if (refresh) {
         TunnelSpeedController.INSTANCE.checkKeepalive(context, true);
      }
   }

   /**
    * Checks for a network without requiring validation (NetworkMonitor's isConnected). When one is
    * found the retry count and the disconnect time are cleared; otherwise a recheck is posted.
    */
   public static boolean isConnected(Context context) {
      boolean current = isNetworkAvailable(context.getApplicationContext(), false);
      synchronized (lock) {
         if (current) {
            disconnectedSince.set(0L);
            retryCount = 0;
         } else if (disconnectedSince.get() == 0L) {
            disconnectedSince.set(SystemClock.elapsedRealtime());
         }
      }
      // Only checkRunnable is removed here; retryRunnable is left as it is.
      if (current) {
         getHandler().removeCallbacks(checkRunnable);
      } else {
         scheduleCheck();
      }
      return current;
   }

   /**
    * Backdates the validation loss to 15 s ago (NetworkMonitor's markDisconnected), so the next
    * validated change counts as a reconnect at once. An older loss time is kept.
    */
   public static void markDisconnected() {
      synchronized (lock) {
         networkAvailable.set(false);
         // Example: now is 50000, so target is 35000. A stored 40000 is replaced and a stored
         // 30000 is kept.
         long target = SystemClock.elapsedRealtime() - 15000L;
         long last = offlineSince.get();
         if (last == 0L || last > target) {
            offlineSince.set(target);
         }
      }
   }

   public static Handler getHandler() {
      return handler.getValue();
   }

   /**
    * Returns at the first network that meets the capability checks; no networks, or null
    * capabilities for all of them, give false.
    */
   public static boolean hasValidNetwork(ConnectivityManager manager, boolean requireValidated) {
      Network[] allNetworks;
      if (Build.VERSION.SDK_INT >= 31) {
         allNetworks = manager.getAllNetworks();
      } else {
         allNetworks = manager.getAllNetworks();
      }

      int length = allNetworks.length;
      for (int index = 0; index < length; index++) {
         NetworkCapabilities capabilities = manager.getNetworkCapabilities(allNetworks[index]);
         // internet, not restricted, and validated when asked for
         if (capabilities != null && capabilities.hasCapability(12)
               && capabilities.hasCapability(15) && (!requireValidated || capabilities.hasCapability(16))) {
            return true;
         }
      }

      return false;
   }

   public static boolean isNetworkAvailable(Context context, boolean requireValidated) {
      // Looks up the system connectivity service from the application context.
      Object service = context.getApplicationContext().getSystemService("connectivity");
      return hasValidNetwork((ConnectivityManager)service, requireValidated);
   }

   public static void scheduleCheck() {
      Handler mainHandler = getHandler();
      // Removing the pending check first keeps at most one check queued.
      mainHandler.removeCallbacks(checkRunnable);
      getHandler().postDelayed(checkRunnable, 3000L);
   }
}
