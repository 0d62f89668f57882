/*
 * Static helpers for image loading: closing resources, finding a MIME type from a URL's file
 * extension, keeping one RequestManager per ImageView in a view tag, spotting Android asset URIs
 * and turning a length into a pixel bound. A static initializer picks the allowed and default
 * bitmap configs from the device's API level and builds the shared MIME type set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.at.arknetprod2.R;

import java.io.Closeable;
import java.util.ArrayList;

public abstract class ImageUtils {
    public static final Bitmap.Config[] allowedConfigs;
    public static final Bitmap.Config defaultConfig;
    public static final MimeTypeSet mimeTypes;
    public static final Parameters EMPTY_PARAMETERS = new Parameters();

    /**
     * Checked exceptions from close are swallowed, but runtime exceptions still propagate,
     * including the NullPointerException for a null argument.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception unused) {
        }
    }

    public static final String getMimeType(MimeTypeMap mimeTypeMap, String baseUrl) {
        String lastPathSegment;
        String extension;
        if (baseUrl != null && !StringUtils.isBlank(baseUrl)) {
            lastPathSegment = StringUtils.substringBeforeLast(StringUtils.substringBeforeLast(baseUrl, '#'), '?');
            extension = StringUtils.substringAfterLast('.', StringUtils.substringAfterLast('/', lastPathSegment, lastPathSegment), "");
            // Only the extension is looked up, so two URLs with the same extension always get the
            // same type.
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * Double-checked under the view's lock, so each view gets one manager and registers it as an
     * attach listener only once.
     */
    public static final RequestManager getRequestManager(ImageView imageView) {
        // The first read takes no lock, so views that already have a manager skip synchronization.
        Object tag = imageView.getTag(R.id.coil_request_manager);
        boolean z = tag instanceof RequestManager;
        RequestManager storedManager = null;
        RequestManager manager = z ? (RequestManager) tag : null;
        if (manager == null) {
            synchronized (imageView) {
                // The tag is read again under the lock because another thread may have stored a
                // manager after the first read.
                Object tag2 = imageView.getTag(R.id.coil_request_manager);
                if (tag2 instanceof RequestManager) {
                    storedManager = (RequestManager) tag2;
                }
                manager = storedManager;
                if (manager == null) {
                    manager = new RequestManager(imageView);
                    imageView.addOnAttachStateChangeListener(manager);
                    imageView.setTag(R.id.coil_request_manager, manager);
                }
            }
        }
        return manager;
    }

    public static final boolean isAndroidAsset(Uri uri) {
        return CommonUtils.objectsEqual(uri.getScheme(), "file") && CommonUtils.objectsEqual(ListUtils.firstOrNull(uri.getPathSegments()), "android_asset");
    }

    /**
     * Pixel lengths return their value. Otherwise ordinal 0 yields Integer.MIN_VALUE and ordinal 1
     * yields Integer.MAX_VALUE, not a pixel count.
     */
    public static final int getDimension(LengthUnit length, ScaleMode scaleMode) {
        if (length instanceof PixelLength) {
            return ((PixelLength) length).px;
        }
        // For a non-pixel length the result depends only on the scale mode's ordinal, not on the
        // length.
        int i = scaleMode.ordinal();
        if (i == 0) {
            return Integer.MIN_VALUE;
        }
        if (i != 1) {
            CoroutineErrors.noWhenBranchMatched();
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // RGBA_F16 and HARDWARE exist only from API 26, so older devices use ARGB_8888 alone.
        allowedConfigs = sdkInt >= 26 ? new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16} : new Bitmap.Config[]{Bitmap.Config.ARGB_8888};
        // HARDWARE becomes the default on API 26 and above even though allowedConfigs does not
        // list it.
        defaultConfig = sdkInt >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;
        ArrayList list = new ArrayList(20);
        mimeTypes = new MimeTypeSet((String[]) list.toArray(new String[0]));
    }
}
