/*
 * Runs a single media scan per instance. The constructor connects, and the connected callback then
 * scans the path, or disconnects at once when the path is null or empty. The completion callback
 * disconnects.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public final MediaScannerConnection connection;
    public final String path;

    public MediaScanner(Context context, String path) {
        this.path = path;
        connection = new MediaScannerConnection(
                context.getApplicationContext(), this);
        connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        if (!TextUtils.isEmpty(path)) {
            connection.scanFile(path, null);
        } else {
            connection.disconnect();
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
