/*
 * Static wrappers around Android framework calls from newer API levels, so notification, menu
 * item, icon, scroll, receiver and service calls all go through one class. Several notification
 * helpers apply a fixed constant rather than taking a value from the caller. The methods hold no
 * state and can be called in any order.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.ViewConfiguration;

public abstract class CompatHelper {

    public static Notification.Builder newNotificationBuilder(
            Service service,
            String channelId
    ) {
        // Channel-aware builder: on Android 8.0 and later, a notification whose channel does not
        // exist is not shown.
        return new Notification.Builder(service, channelId);
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        // The launcher masks the bitmap to its icon shape, so content near the edges may be
        // cropped.
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static float scaledHorizontalScrollFactor(ViewConfiguration viewConfigurationCompat) {
        // A motion event's horizontal scroll axis value multiplied by this factor gives the
        // distance to scroll in pixels.
        return viewConfigurationCompat.getScaledHorizontalScrollFactor();
    }

    public static float scaledVerticalScrollFactor(ViewConfiguration viewConfigurationCompat) {
        return viewConfigurationCompat.getScaledVerticalScrollFactor();
    }

    public static Intent registerReceiverNotExported(
            Context context,
            BroadcastReceiver receiver,
            IntentFilter filter
    ) {
        // A null permission and a null handler mean no sender permission is required and onReceive
        // runs on the main thread. RECEIVER_NOT_EXPORTED limits senders to this app and the
        // system. The result is a matching sticky intent, or null.
        return context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setAlphabeticShortcut(
            MenuItem menuItem, char alphabeticChar,
            int alphabeticModifiers
    ) {
        // The modifiers are KeyEvent meta-state masks that must be held together with the
        // character.
        menuItem.setAlphabeticShortcut(alphabeticChar, alphabeticModifiers);
    }

    public static void setBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }


    public static void setIconTintList(MenuItem menuItem, ColorStateList iconTintList) {
        menuItem.setIconTintList(iconTintList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode iconTintMode) {
        menuItem.setIconTintMode(iconTintMode);
    }

    public static void setNumericShortcut(
            MenuItem menuItem,
            char numericChar,
            int numericModifiers
    ) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void setTimeoutAfter(Notification.Builder builder) {
        // A timeout of 0 leaves the notification with no automatic cancellation.
        builder.setTimeoutAfter(0L);
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // The started service must call startForeground soon after it starts, or the system stops
        // the app.
        context.startForegroundService(intent);
    }
}
