/*
 * Waits for the WebView's next visual state and notifies the holder's page listener only if the
 * view still shows the expected URL at that moment.
 */
package unnamed;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

// Notifies the listener once the expected page has been drawn.
public final class WebViewUrlCallback extends android.webkit.WebView.VisualStateCallback {
    public final WebView webView;
    public final String expectedUrl;
    public final CallbackHolder holder;

    public WebViewUrlCallback(WebView webView, String expectedUrl, CallbackHolder holder) {
        this.webView = webView;
        this.expectedUrl = expectedUrl;
        this.holder = holder;
    }

    @Override
    public final void onComplete(long aLong) {
        String url = this.webView.getUrl();
        String expectedUrl = this.expectedUrl;
        // areEqual is null-safe; if the view has moved to another page, nothing is reported.
        if (Intrinsics.areEqual(url, expectedUrl)) {
            // The listener is read when the callback fires, so it may have been set or cleared
            // after registration.
            PageLoadListener listener = this.holder.listener;
            if (listener != null) {
                listener.onPageVisible(expectedUrl);
            }
        }
    }
}
