/*
 * Holds the web screen's views as final fields, set once by the constructor, so the activity's
 * callbacks read them directly; getRoot hands back the outer FrameLayout as the ViewBinding root.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeButton;

/** Binding of webview_activity_web_view (WebViewActivity.createBinding looks its views up). */
public final class WebViewBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * flCustomView holds a full-screen video view while llContent, the normal content, is hidden,
     * as WebViewActivityAction does.
     */
    public final FrameLayout flCustomView;
    public final LinearLayout llContent;
    public final ProgressBar loadingIndicator;
    /**
     * pageStatus, with loadingIndicator, pageStatusText and retryPage, forms the loading and error
     * panel that the web callbacks show and hide.
     */
    public final LinearLayout pageStatus;
    public final TextView pageStatusText;
    public final ProgressBar pbProgress;
    public final ShapeButton retryPage;
    public final FrameLayout webViewContainer;

    public WebViewBinding(FrameLayout root, FrameLayout flCustomView, LinearLayout llContent, ProgressBar loadingIndicator,
            LinearLayout pageStatus, TextView pageStatusText, ProgressBar pbProgress, ShapeButton retryPage,
            FrameLayout webViewContainer) {
        this.root = root;
        this.flCustomView = flCustomView;
        this.llContent = llContent;
        this.loadingIndicator = loadingIndicator;
        this.pageStatus = pageStatus;
        this.pageStatusText = pageStatusText;
        this.pbProgress = pbProgress;
        this.retryPage = retryPage;
        this.webViewContainer = webViewContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
