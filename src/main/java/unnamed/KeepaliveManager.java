/*
 * Keeps a wakeup alarm armed while the core reports Started, and tears it down otherwise. Every
 * method shares the static keepaliveState, whose generation, active, paused, nextAlarmAt and
 * startedAt fields scheduleIfStarted and cancel2 change while holding stateLock. scheduleIfStarted
 * starts a new generation or re-arms a lost or overdue alarm, and scheduleAlarm hands nextAlarmAt
 * to AlarmManager. cancel2 bumps the generation, clears the state, cancels any keepalive job and
 * removes the pending alarm. The current generation travels in the alarm intent's "gen" extra.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;


public abstract class KeepaliveManager {
   /**
    * Runs on the IO dispatcher under a supervisor job, so a failing child coroutine does not
    * cancel its siblings.
    */
   public static final kotlinx.coroutines.CoroutineScope scope;
   public static CoreConnection keepaliveService;
   public static final KeepaliveStats keepaliveState;
   /**
    * cancel2 cancels this job and sets it back to null.
    */
   public static kotlinx.coroutines.Job keepaliveJob;
   /**
    * Bound to the main looper, so postStartCheck runs its status check on the main thread.
    */
   public static final Handler mainHandler;
   public static final Object stateLock;

   static {
      stateLock = new Object();
      keepaliveState = new KeepaliveStats();
      scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getIO()));
      mainHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * Returns false when CoreManager is not initialized or the status is not Started, and true
    * otherwise. The start check posted here may still cancel the alarm later on the main thread.
    */
   public static boolean scheduleIfStarted(Context context) {
      CoreConnection connection = CoreManager.connection;
      if (!CoreManager.initialized) {
         return false;
      }

      Context appContext = context.getApplicationContext();
      postStartCheck(appContext);
      synchronized (stateLock) {
         if (CoreManager.getStatus(appContext) == ServiceState.Started) {
            long now = SystemClock.elapsedRealtime();
            KeepaliveStats state = keepaliveState;
            // A fresh start bumps the generation and places the first alarm one minute ahead. For
            // example, now=10,000 gives nextAlarmAt=70,000 and startedAt=10,000.
            if (!state.active) {
               state.generation++;
               state.active = true;
               state.paused = false;
               state.nextAlarmAt = now + 60000L;
               state.startedAt = now;
               scheduleAlarm(appContext);
            } else {
               // With create false the call returns null when no matching alarm intent exists, so
               // this tells whether an alarm is still registered.
               boolean alarmPending = createAlarmIntent(appContext, false) != null;
               // Re-arm when the alarm is gone or more than five minutes overdue
               if (state.active && !state.paused && (!alarmPending || now > state.nextAlarmAt + 300000L)) {
                  // Example: now=1,000,000 with nextAlarmAt=600,000 is 400,000 ms overdue, past
                  // the 300,000 limit, so the alarm moves to 1,060,000. A nextAlarmAt still in the
                  // future is kept.
                  if (state.nextAlarmAt <= now) {
                     state.nextAlarmAt = now + 60000L;
                  }

                  scheduleAlarm(appContext);
                  log("restored generation=" + state.generation);
               }
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Reads the stored interval in minutes, defaulting to 60 and clamped to 1..60. For example, a
    * stored 90 becomes 60, and on API 31+ without exact-alarm permission that becomes 45, giving
    * 2,700,000 ms.
    */
   public static long getIntervalMillis(Context context) {
      CoreConnection connection = CoreManager.connection;
      int minutes = kotlin.ranges.RangesKt.coerceIn(context.getApplicationContext().getSharedPreferences("welnonix_tunnel_keepalive", 0).getInt("interval_minutes", 60), 1, 60);
      AlarmManager manager = (AlarmManager) context.getSystemService("alarm");
      // Inexact alarms may fire late, so a full hour is shortened
      if (Build.VERSION.SDK_INT >= 31 && !manager.canScheduleExactAlarms() && minutes >= 60) {
         minutes = 45;
      }

      return minutes * 60000L;
   }

   public static void log(String message) {
      Logger3.log("[ManagedKeepalive] ".concat(message), null);
   }

   /**
    * Intent matching ignores extras. With create true, the existing PendingIntent for this request
    * code is reused and its "gen" extra is replaced by the current generation.
    */
   public static PendingIntent createAlarmIntent(Context context, boolean create) {
      // FLAG_UPDATE_CURRENT or FLAG_NO_CREATE, always FLAG_IMMUTABLE
      return PendingIntent.getBroadcast(context, 7301, (new Intent(context, TunnelKeepaliveReceiver.class)).putExtra("gen", keepaliveState.generation), (create ? 134217728 : 536870912) | 67108864);
   }

   public static void postStartCheck(Context context) {
      CoreConnection connection = CoreManager.connection;
      if (!CoreManager.initialized) {
         return;
      }

      Context appContext = context.getApplicationContext();
      // The check runs later on the main thread. The lambda holds no lock itself because cancel2
      // takes stateLock.
      mainHandler.post(() -> {
         // A core that is no longer started leaves no alarm armed.
         if (!CoreManager.isStarted(appContext)) cancel2(appContext);
      });
   }

   /**
    * Expects nextAlarmAt to be set already. Its caller in this class invokes it while holding
    * stateLock.
    */
   public static void scheduleAlarm(Context context) {
      KeepaliveStats state = keepaliveState;
      AlarmManager manager = (AlarmManager) context.getSystemService("alarm");
      PendingIntent intent = createAlarmIntent(context, true);

      // Type 2 is an elapsed-realtime wakeup alarm
      try {
         // API 31+ without exact-alarm permission uses the inexact call, and a SecurityException
         // from the exact call falls back to it as well.
         if (Build.VERSION.SDK_INT >= 31 && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(2, state.nextAlarmAt, intent);
         } else {
            manager.setExactAndAllowWhileIdle(2, state.nextAlarmAt, intent);
         }
      } catch (SecurityException e) {
         manager.setAndAllowWhileIdle(2, state.nextAlarmAt, intent);
      }

      long generation = state.generation;
      // The logged delay is clamped to zero when nextAlarmAt has already passed.
      long delay = state.nextAlarmAt - SystemClock.elapsedRealtime();
      log("scheduled generation=" + generation + " delayMs=" + (delay < 0L ? 0L : delay));
   }

   /**
    * Returns startedAt while a run is active, or 0 when inactive; the value is read under
    * stateLock.
    */
   public static long getLastRestartTime() {
      long startedAt;
      synchronized (stateLock) {
         KeepaliveStats state = keepaliveState;
         startedAt = state.active ? state.startedAt : 0L;
      }

      return startedAt;
   }

   /**
    * Increments generation even when nothing was active, so the next start gets a new number. The
    * alarm is removed and its PendingIntent cancelled only if one exists.
    */
   public static void cancel2(Context context) {
      synchronized (stateLock) {
         KeepaliveStats state = keepaliveState;
         state.generation++;
         state.active = false;
         state.paused = false;
         state.nextAlarmAt = 0L;
         state.startedAt = 0L;
         kotlinx.coroutines.Job job = keepaliveJob;
         if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
         }

         keepaliveJob = null;
         PendingIntent intent = createAlarmIntent(context, false);
         if (intent != null) {
            ((AlarmManager) context.getSystemService("alarm")).cancel(intent);
            intent.cancel();
         }
      }
   }
}
