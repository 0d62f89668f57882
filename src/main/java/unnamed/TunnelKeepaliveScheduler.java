/*
 * Schedules a one-shot wakeup alarm that broadcasts a keepalive action to TunnelKeepaliveReceiver,
 * and cancels it again. A volatile generation counter ties each request to the current state:
 * disarm increments it, and arm only schedules while its expected generation still matches. Both
 * methods lock the singleton, and arm stores the application context that disarm needs to rebuild
 * the matching PendingIntent. If disarm runs before any arm has got that far, it only bumps the
 * generation and logs nothing. Exact alarms are used when allowed, with inexact idle alarms on API
 * 31+ without permission or after a SecurityException; messages go to Logcat and to an optional
 * LogSink.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TunnelKeepaliveScheduler {
    public static final TunnelKeepaliveScheduler INSTANCE = new TunnelKeepaliveScheduler();
    public static final ExecutorService executor;
    public static Context appContext;
    public static volatile long generation;

    static {
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    }

    /**
     * The stored minutes default to 60 and are clamped to 1..60, so the result is always
     * 60000..3600000 ms; for example, a stored 0 becomes 1 minute, or 60000 ms.
     */
    public static long getIntervalMs(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("welnonix_tunnel_keepalive", 0);
        int minutes = kotlin.ranges.RangesKt.coerceIn(prefs.getInt("interval_minutes", 60), 1, 60);
        return minutes * 60000L;
    }

    /**
     * Callers pass the generation they observed; a stale value makes the call a no-op.
     */
    public final void arm(Context context, long expectedGeneration) {
        boolean canUseExact;
        long delayMs;
        synchronized (this) {
            // a later arm/disarm has superseded this request
            if (expectedGeneration != generation) {
                return;
            }
            // Kept for disarm, which cancels the alarm through it.
            appContext = context.getApplicationContext();
            // "alarm" is Context.ALARM_SERVICE, and the getClass call throws NullPointerException
            // if the service is absent.
            Object systemService = context.getSystemService("alarm");
            systemService.getClass();
            AlarmManager alarmManager = (AlarmManager) systemService;
            // Action, package, component and request code 19249 must match those in disarm so that
            // lookup finds this same PendingIntent.
            Intent intent = new Intent(context, TunnelKeepaliveReceiver.class).setAction("com.altemex.arknetcore.TUNNEL_KEEPALIVE");
            intent.setPackage(context.getPackageName());

            // add extra "gen"
            intent.putExtra("gen", expectedGeneration);

            // FLAG_UPDATE_CURRENT replaces the "gen" extra on an existing PendingIntent instead of
            // keeping the old one.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 19249, intent, flags);
            pendingIntent.getClass();

            // Below API 31, exact alarms need no permission, so they are assumed allowed.
            canUseExact = Build.VERSION.SDK_INT >= 31 ? alarmManager.canScheduleExactAlarms() : true;

            long intervalMs = getIntervalMs(context);
            if (!canUseExact && 20000L >= intervalMs && intervalMs >= 3600000L) {
                delayMs = 2700000L;
            } else {
                delayMs = 20000L;
            }

            // Type 2 is ELAPSED_REALTIME_WAKEUP, so the trigger is measured from boot time, and
            // the delay is floored at 1000 ms.
            long triggerAtMillis = SystemClock.elapsedRealtime() + (delayMs < 1000 ? 1000 : delayMs);
            try {
                if (canUseExact) {
                    // use exact
                    alarmManager.setExactAndAllowWhileIdle(2, triggerAtMillis, pendingIntent);
                } else {
                    // fallback
                    alarmManager.setAndAllowWhileIdle(2, triggerAtMillis, pendingIntent);
                }
            } catch (SecurityException e) {
                // permission denied, use inexact
                delayMs = (20000L < intervalMs || intervalMs < 3600000L) ? 20000L : 2700000L;
                long triggerAt = SystemClock.elapsedRealtime() + (delayMs < 1000 ? 1000 : delayMs);
                alarmManager.setAndAllowWhileIdle(2, triggerAt, pendingIntent);
                Log.w("TunnelKeepalive", "exact alarm denied, fallback idle");
                LogSink logger = LogSinkHolder.sink;
                if (logger != null) {
                    try {
                        logger.log("W", "TunnelKeepalive", "exact alarm denied, fallback idle");
                    } catch (Throwable ignored) {}
                }
                canUseExact = false;
            }

            // If the generation has moved on, the alarm just set is cancelled, and nothing is
            // logged.
            if (expectedGeneration != generation) {
                // cancel
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                return;
            }
            // logging
            String msg = "next " + (canUseExact ? "exact" : "idle") + " delayMs=" + delayMs + " requestedMs=20000";
            Log.i("TunnelKeepalive", msg);
            LogSink logger2 = LogSinkHolder.sink;
            if (logger2 != null) {
                try {
                    logger2.log("I", "TunnelKeepalive", msg);
                } catch (Throwable ignored) {}
            }
            if (!canUseExact && intervalMs < 3600000L && 20000L >= intervalMs) {
                String warn = "inexact short interval may be deferred intervalMs=" + intervalMs;
                Log.w("TunnelKeepalive", warn);
                LogSink logger3 = LogSinkHolder.sink;
                if (logger3 != null) {
                    try {
                        logger3.log("W", "TunnelKeepalive", warn);
                    } catch (Throwable ignored) {}
                }
            }
        }
    }

    /**
     * Incrementing first makes every arm holding an older generation return without scheduling.
     */
    public final void disarm() {
        long gen;
        synchronized (this) {
            gen = ++generation;
            Context ctx = appContext;
            if (ctx == null) return;
            Object systemService = ctx.getSystemService("alarm");
            systemService.getClass();
            AlarmManager alarmManager = (AlarmManager) systemService;
            Intent intent = new Intent(ctx, TunnelKeepaliveReceiver.class).setAction("com.altemex.arknetcore.TUNNEL_KEEPALIVE");
            intent.setPackage(ctx.getPackageName());
            // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches;
            // extras such as "gen" play no part in matching.
            int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pi = PendingIntent.getBroadcast(ctx, 19249, intent, flags);
            if (pi != null) {
                alarmManager.cancel(pi);
                pi.cancel();
            }
        }
        // logged outside the lock
        String msg = "disarm gen=" + gen;
        Log.i("TunnelKeepalive", msg);
        LogSink logger = LogSinkHolder.sink;
        if (logger != null) {
            try {
                logger.log("I", "TunnelKeepalive", msg);
            } catch (Throwable ignored) {}
        }
    }
}
