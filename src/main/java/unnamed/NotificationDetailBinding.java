/*
 * Holds the notification detail screen's five views as final fields, with getRoot returning the
 * root LinearLayout. NotificationJobs.loadDetail writes the fetched title into titleText and sets
 * webView to GONE when the detail fetch fails.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.altemex.widget.DiversityImageView;

/** Binding of activity_notification_detail; NotificationDetailActivity looks its views up in createBinding. */
public final class NotificationDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final DiversityImageView banner;
    public final View titleBar;
    public final TextView titleText;
    public final WebView webView;

    /**
     * Arguments are stored as given, without checks, so each field is exactly what createBinding
     * passed in.
     */
    public NotificationDetailBinding(LinearLayout rootView, DiversityImageView banner, View titleBar, TextView titleText, WebView webView) {
        this.rootView = rootView;
        this.banner = banner;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
