/*
 * Keeps the status line and the last event as text fields and rebuilds the whole notification from
 * them on every change. show must run first: before it, updateStatus and appendEvent only store
 * the text for the first build. After it, each change posts a fresh notification under the same
 * id. show also creates the channel before starting the service in the foreground.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.at.arknetprod2.R;

/**
 * The core service's foreground notification on the "arknetcore_service" channel: the status
 * line (starting, connected ...) and the last event the core reported (mode or node switch).
 * Tapping it opens the screen of the running configuration.
 */
public final class BufferAllocator {
    /**
     * Both startForeground and every later notify use this id, so each update replaces the shown
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 1;

    public final ServiceStateHolder state;
    public final Service service;
    private String status = "";
    private String lastEvent = "";
    /**
     * Stays false until show has run. Until then, text changes are stored but nothing is posted.
     */
    private boolean shown;

    public BufferAllocator(ServiceStateHolder state, Service service) {
        this.state = state;
        this.service = service;
    }

    public void updateStatus(int textRes) {
        status = service.getString(textRes);
        if (shown) notifyNow();
    }

    /** Starts the service in the foreground with the notification. */
    public void show() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(NotificationHelper.createServiceChannel());
        // API 29 added the startForeground overload that takes a foreground service type. Passing
        // 0 here gives no type.
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(NOTIFICATION_ID, build(), 0);
        } else {
            service.startForeground(NOTIFICATION_ID, build());
        }
        shown = true;
    }

    /** Records what the core just did; a blank event changes nothing. */
    public static void appendEvent(BufferAllocator notifier, String event) {
        // A null notifier, or a null or blank event, returns early and leaves lastEvent as it was,
        // so the previous event stays on screen.
        if (notifier == null || event == null || event.trim().isEmpty()) return;
        notifier.lastEvent = event;
        if (notifier.shown) notifier.notifyNow();
    }

    private void notifyNow() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, build());
    }

    private Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "arknetcore_service")
                .setSmallIcon(R.drawable.ic_arknetcore_status)
                .setOngoing(true)
                .setShowWhen(false)
                .setContentTitle(status)
                .setContentText(lastEvent)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        ServiceConfig config = AppGlobals.serviceConfig;
        // Without a configured launch target the notification has no tap action; it is still built
        // and shown.
        if (config != null && config.launchTarget != null && config.launchTarget.activityClass != null) {
            Intent open = new Intent(service, config.launchTarget.activityClass)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_IMMUTABLE means a matching existing PendingIntent is
            // reused, and the system cannot alter its intent.
            builder.setContentIntent(PendingIntent.getActivity(service, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
