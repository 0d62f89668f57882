/*
 * Shows one notification: a title from the intent, an optional banner image loaded with Coil when
 * the cover URL starts with "http", and the body in a WebView. initData reads the intent extras
 * and turns missing string extras into empty strings. When extra_notification_id is present and
 * not blank, the WebView is hidden and NotificationJobs.loadDetail runs in the lifecycle scope.
 * Otherwise the body comes from extra_content, or from the title when that is blank, and
 * loadContent renders it.
 */
package com.at.welnonix.mine.ui.notification;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;
import com.altemex.widget.TitleBar;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.AdMediaBinder;
import unnamed.BaseActivity;
import unnamed.ProviderFactory;
import unnamed.NotificationDetailBinding;
import unnamed.NotificationJobs;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;

public final class NotificationDetailActivity
extends BaseActivity
{
    public static final int STABLE = 0;
    // ProviderFactory kind 6: the notification repository
    public final Lazy presenter = LazyKt.lazy(new ProviderFactory(6));

    @Override
    public final ViewBinding createBinding() {
        final View view = this.getLayoutInflater().inflate(R.layout.activity_notification_detail, null, false);
        int missingId = R.id.ivBanner;
        final DiversityImageView banner = (DiversityImageView) ViewBindings.findChildViewById(view, R.id.ivBanner);
        if (banner != null) {
            missingId = R.id.title_bar;
            // title_bar is taken as a plain View, without a cast.
            final View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleBarView != null) {
                missingId = R.id.tvTitle;
                final TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                if (titleText != null) {
                    missingId = R.id.webView;
                    final WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
                    if (webView != null) {
                        return new NotificationDetailBinding((LinearLayout) view, banner, titleBarView, titleText, webView);
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        // After the base setup, StatusBarUtils is asked for a light status bar.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(final Bundle bundle) {
        // titleBar belongs to the base activity; it shows the fixed detail title and a back
        // button, while the notification's own title goes to titleText.
        final TitleBar titleBar = this.titleBar;
        titleBar.setTitle(this.getString(R.string.mine_notification_detail_title));
        titleBar.addBackButton();

        final NotificationDetailBinding inst = (NotificationDetailBinding) this.binding;

        String stringExtra;
        if ((stringExtra = this.getIntent().getStringExtra("extra_title")) == null) {
            // Missing extras become "", so setText and loadBanner never receive null.
            stringExtra = "";
        }
        String stringExtra2;
        if ((stringExtra2 = this.getIntent().getStringExtra("extra_cover_url")) == null) {
            stringExtra2 = "";
        }
        final String stringExtra3 = this.getIntent().getStringExtra("extra_notification_id");
        inst.titleText.setText(stringExtra);
        // An empty or non-http cover URL hides the banner.
        this.loadBanner(stringExtra2);

        // with an id the content is fetched, otherwise the extras are shown
        if (stringExtra3 != null && !StringsKt.isBlank(stringExtra3)) {
            final NotificationDetailBinding inst2 = (NotificationDetailBinding) this.binding;
            // The WebView is hidden while the detail loads; loadContent makes it visible again
            // whenever it is called.
            inst2.webView.setVisibility(8);
            // ThreeArgSuspendBlock kind 16
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> NotificationJobs.loadDetail(this, stringExtra3, inst2, continuation));
            // Returning here keeps the extras-based content below from being rendered.
            return;
        }

        String stringExtra4;
        if ((stringExtra4 = this.getIntent().getStringExtra("extra_content")) == null) {
            stringExtra4 = "";
        }
        String content;
        // Blank content falls back to the title; for example, content "  " with title "Update"
        // renders "Update".
        if (!StringsKt.isBlank(stringExtra4)) {
            content = stringExtra4;
        }
        else {
            content = stringExtra;
        }
        this.loadContent(content);
    }

    @Override
    public final void loadData() {
    }

    public final void loadBanner(final String str) {
        final NotificationDetailBinding inst = (NotificationDetailBinding) this.binding;
        final boolean isHttp = StringsKt.startsWith(str, "http", false);
        final DiversityImageView banner = inst.banner;
        if (isHttp) {
            banner.setVisibility(0);
            // The Coil request uses ic_mine_image as both placeholder and error image and targets
            // the banner view.
            AdMediaBinder.loaderFor(banner.getContext()).enqueue(new coil.request.ImageRequest.Builder(banner.getContext()).data(str)
                    .placeholder(R.drawable.ic_mine_image).error(R.drawable.ic_mine_image).target(banner).build());
            return;
        }
        banner.setVisibility(8);
    }

    public final void loadContent(final String s) {
        // Renders s as HTML with JavaScript off, and with the wide viewport and overview mode on,
        // so the page fits the screen width.
        final WebView webView = ((NotificationDetailBinding) this.binding).webView;
        webView.setVisibility(0);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // the content is wrapped in a page that scales images and videos to the screen width
        webView.loadDataWithBaseURL(null,
                ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>body{margin:0;font-size:16px;color:#1c2431;word-wrap:break-word}img{max-width:100%!important;width:auto;height:auto;display:block;border-radius:8px}video{max-width:100%!important;height:auto;}</style></head><body>"
                        + s + "</body></html>"), "text/html", "utf-8", null);
    }
}
