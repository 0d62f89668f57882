package unnamed;

import android.content.Context;

import java.util.Stack;

/**
 * The web views the web screen takes and gives back: at most two spares, each on a
 * MutableContextWrapper so that it can move between the application and a screen.
 */
public final class WebViewPool {
    public static volatile WebViewPool sInstance;

    public final Object appContext;
    public final Object webViewStack = new Stack<AppWebView>();

    private WebViewPool(Context appContext) {
        this.appContext = appContext;
    }

    /** Sets up the pool once, on the application context. */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (WebViewPool.class) {
                if (sInstance == null) {
                    sInstance = new WebViewPool(context.getApplicationContext());
                }
            }
        }
    }
}
