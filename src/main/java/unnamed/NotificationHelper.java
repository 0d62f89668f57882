/*
 * Wraps a handful of Android framework calls as static methods. They cover notification channel
 * and builder creation, a font-variation setter, a WebView setting toggle, ContentResolver queries
 * that take a Bundle of query arguments, and two fixed date formatters.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.webkit.WebSettings;

import java.time.format.DateTimeFormatter;

public abstract class NotificationHelper {
    /**
     * The builder is bound to the same channel id that createLinkChannel uses. That channel must
     * be registered with NotificationManager before a notification from this builder can be shown.
     */
    public static Notification.Builder createNotificationBuilder(Context context) {return new Notification.Builder(context, "welnonix_link");}

    public static NotificationChannel createServiceChannel(){
        // Low importance, so notifications on this channel make no sound.
        return new NotificationChannel("arknetcore_service","Service Notifications",NotificationManager.IMPORTANCE_LOW);
    }
    public static NotificationChannel createLinkChannel(String title) {
        return new NotificationChannel("welnonix_link", title, NotificationManager.IMPORTANCE_DEFAULT);
    }
    public static void warmUp() {}

    public static void setFontVariation(TextPaint paint, String variation) {paint.setFontVariationSettings(variation);}

    public static void disableSafeBrowsing(WebSettings settings) {settings.setSafeBrowsingEnabled(false);}

    /**
     * A null projection returns all columns, and no cancellation signal is passed.
     */
    public static Cursor queryContent(ContentResolver resolver, Uri uri, Bundle queryArgs) {
        return resolver.query(uri, null, queryArgs, null);}

    public static Cursor queryWithProjection(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs) {
        return resolver.query(uri, projection, queryArgs, null);}

    public static Cursor queryImages(ContentResolver resolver, Bundle bundle) {
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null ,bundle,null);}

    public static Cursor queryWithProjectionBundle(ContentResolver resolver, Uri uri, String[] projection, Bundle bundle) {
        return resolver.query(uri, projection, bundle, null);}

    /**
     * Month and day are zero-padded to two digits, while the localized pattern below leaves them
     * unpadded.
     */
    public static DateTimeFormatter createDateFormatter() {return DateTimeFormatter.ofPattern("yyyy/MM/dd");}

    public static DateTimeFormatter createLocalizedDateFormatter() {return DateTimeFormatter.ofPattern("yyyy年M月d日");}
}
