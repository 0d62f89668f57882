/*
 * Returns the context's cache directory, creating it when needed, for either kind, since both
 * switch branches do the same. If the context has no cache directory, it logs "cacheDir == null"
 * and returns null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class CacheDirProvider implements AnalyticsLogger {
    public final int kind;
    public final Context context;

    public CacheDirProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object invoke() {
        File file = null;
        switch (this.kind) {
            case 0: {
                Bitmap.Config[] configs = BitmapUtils.configs;
                File cacheDir = this.context.getCacheDir();
                if (cacheDir != null) {
                    // The result of mkdirs is ignored: whether the directory already existed or
                    // was just created, the same File is returned.
                    cacheDir.mkdirs();
                    file = cacheDir;
                } else {
                    CoroutineErrors.logError("cacheDir == null");
                }
                return file;
            }
            default: {
                Bitmap.Config[] configs = BitmapUtils.configs;
                File cacheDir = this.context.getCacheDir();
                if (cacheDir != null) {
                    cacheDir.mkdirs();
                    file = cacheDir;
                } else {
                    CoroutineErrors.logError("cacheDir == null");
                }
                return file;
            }
        }
    }
}
