/*
 * Shows a URL or an HTML string in a web view borrowed from WebViewPool. initData pops a spare
 * view, or builds one when the pool is empty, and points its MutableContextWrapper at this
 * activity. It then attaches the interface callbacks, chrome client, page client, settings and
 * insets listener, and adds the view to the container. loadData runs after that and loads either
 * the "key_data" URL or the "key_data_1" HTML wrapped in a template. The isCustomViewShown flag
 * drives the fullscreen custom-view state across back presses, resume and configuration changes.
 * onDestroy undoes the wiring and returns the view to the pool.
 */
package com.altemex.webview.ui.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.altemex.widget.FixWebView;
import com.altemex.widget.TitleBar;
import com.altemex.widget.shape.view.ShapeButton;

import java.util.Stack;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import unnamed.AppWebView;
import unnamed.BaseActivity;
import unnamed.ContentWebViewClient;
import unnamed.ProgressChromeClient;
import unnamed.ClickDispatcher;
import unnamed.StatusBarUtils;
import unnamed.MultiCallbackHandler;
import unnamed.WebViewActivityAction;
import unnamed.WebViewActivityCallback;
import unnamed.WebViewActivityConsumer;
import unnamed.WebViewBinding;
import unnamed.WebViewInsetsListener;
import unnamed.WebViewInterface;
import unnamed.WebViewPool;

/**
 * mWebView is assigned only in initData. Every other method that reads it throws an
 * uninitialized-property exception if initData has not run, and initData and onDestroy both
 * require WebViewPool.sInstance to be set already.
 */
public final class WebViewActivity extends BaseActivity<WebViewBinding> {
    public static final Regex HTTP_REGEX = new Regex("^http://");
    /**
     * Adds only a viewport and a fixed text-size adjustment, so content that brings its own styles
     * keeps them. loadData replaces __CONTENT__ with the HTML.
     */
    public static final String PLAIN_HTML_TEMPLATE = "\n            <!DOCTYPE html>\n            <html>\n            <head>\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">\n                <style>html { -webkit-text-size-adjust: 100%; }</style>\n            </head>\n            <body>__CONTENT__</body>\n            </html>";
    /**
     * Adds body padding, colours, fixed font sizes and heading sizes, and caps images, video and
     * iframes at 100% width so wide media fits the screen.
     */
    public static final String STYLED_HTML_TEMPLATE = "\n            <!DOCTYPE html>\n            <html>\n            <head>\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">\n                <style>html { -webkit-text-size-adjust: 100%; }" + "body { margin: 0; padding: 20px 16px; color: #1D2231; background: #FFFFFF;" + "font-size: 16px; line-height: 1.7; word-break: break-word; }" + "h1, h2, h3, h4, h5 { font-size: 17px; font-weight: bold; margin: 0.8em 0 0.4em; }" + "p, div, span, li, td, th { font-size: inherit; }" + "small, footer { font-size: 14px; }" + "img, video, iframe { max-width: 100%; width: auto; height: auto; }</style>\n            </head>\n            <body>__CONTENT__</body>\n            </html>";
    public AppWebView mWebView;
    /**
     * showLoading resets this to false each time it shows the loading state.
     */
    public boolean hasError;
    /**
     * exitCustomView notifies this callback once and then clears it.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Also read by onResume and onConfigurationChanged, which re-hide the system bars while a
     * custom view is up.
     */
    public boolean isCustomViewShown;
    /**
     * onDestroy answers any pending request with null and clears it, so the page is not left
     * waiting.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public final ActivityResultLauncher<android.content.Intent> resultLauncher;

    public WebViewActivity() {
        // Registration happens in the constructor because the activity result API requires it
        // before the activity reaches STARTED.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new MultiCallbackHandler(28, this));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can bring the system bars back, so they are hidden again while
        // the custom view is shown.
        if (isCustomViewShown) {
            setImmersiveMode(true);
        }
    }

    @Override
    public final void onDestroy() {
        // The custom view is closed first so its callback is notified before the web view is torn
        // down.
        if (isCustomViewShown) {
            exitCustomView();
        }
        ValueCallback<Uri[]> callback = filePathCallback;
        MutableContextWrapper wrapper = null;
        if (callback != null) {
            callback.onReceiveValue(null);
        }
        filePathCallback = null;
        if (WebViewPool.sInstance != null) {
            WebViewPool pool = WebViewPool.sInstance;
            if (pool == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sInstance");
                throw null;
            }
            AppWebView webView = mWebView;
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            ViewParent parent = webView.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }
            if (group != null) {
                // A view can have only one parent, so it is detached here; without this, adding it
                // to another activity's container later would throw.
                group.removeView(webView);
            }
            WebViewInterface webViewInterface = webView.mWebViewInterface;
            if (webViewInterface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebViewInterface");
                throw null;
            }
            // Drops this activity's coroutine scope and callbacks so the pooled view keeps no
            // reference to them.
            webViewInterface.lifecycleScope = null;
            webViewInterface.actionCallback = null;
            webViewInterface.pageCallback = null;
            webView.stopLoading();
            // Replaces both clients, which hold this activity, with a default client and no chrome
            // client.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
            webView.isReleased = true;
            // Blanks the page before pooling. onBackIntercept never treats an about:blank history
            // entry as a back target.
            webView.loadUrl("about:blank");
            webView.clearFormData();
            Context context = webView.getContext();
            if (context instanceof MutableContextWrapper) {
                wrapper = (MutableContextWrapper) context;
            }
            if (wrapper != null) {
                // Points the view back at the pool's application context, reversing the swap made
                // in initData, so the pooled view no longer references this activity.
                wrapper.setBaseContext((Context) pool.appContext);
            }
            // return the web view to the pool, keeping at most two spare instances
            synchronized ((Stack) pool.webViewStack) {
                // The pool keeps at most two spare views: with two already stacked, this one is
                // destroyed; with zero or one, it is pushed for reuse.
                if (((Stack) pool.webViewStack).size() < 2) {
                    ((Stack) pool.webViewStack).push(webView);
                } else {
                    webView.destroy();
                }
            }
            super.onDestroy();
            return;
        }
        throw new IllegalStateException("PreloadWebView is not initialized");
    }

    @Override
    public final void onPause() {
        FixWebView view = mWebView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        view.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        FixWebView view = mWebView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        view.onResume();
        super.onResume();
        if (isCustomViewShown) {
            setImmersiveMode(true);
        }
    }

    @Override
    public final WebViewBinding createBinding() {
        // The required children are looked up in a fixed order, and missingId always holds the ID
        // currently being looked up. If ll_content is absent, for example, the exception names
        // ll_content.
        View root = getLayoutInflater().inflate(com.at.arknetprod2.R.layout.webview_activity_web_view, null, false);
        int missingId = com.at.arknetprod2.R.id.fl_custom_view;
        FrameLayout flCustomView = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.fl_custom_view);
        if (flCustomView != null) {
            missingId = com.at.arknetprod2.R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.ll_content);
            if (llContent != null) {
                missingId = com.at.arknetprod2.R.id.loading_indicator;
                ProgressBar loadingIndicator = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.loading_indicator);
                if (loadingIndicator != null) {
                    missingId = com.at.arknetprod2.R.id.page_status;
                    LinearLayout pageStatus = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.page_status);
                    if (pageStatus != null) {
                        missingId = com.at.arknetprod2.R.id.page_status_text;
                        TextView pageStatusText = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.page_status_text);
                        if (pageStatusText != null) {
                            missingId = com.at.arknetprod2.R.id.pb_progress;
                            ProgressBar pbProgress = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.pb_progress);
                            if (pbProgress != null) {
                                missingId = com.at.arknetprod2.R.id.retry_page;
                                ShapeButton retryPage = ViewBindings.findChildViewById(root, com.at.arknetprod2.R.id.retry_page);
                                if (retryPage != null) {
                                    missingId = com.at.arknetprod2.R.id.web_view_container;
                                    FrameLayout webViewContainer = ViewBindings.findChildViewById(root,
                                            com.at.arknetprod2.R.id.web_view_container);
                                    if (webViewContainer != null) {
                                        return new WebViewBinding((FrameLayout) root, flCustomView, llContent,
                                                loadingIndicator, pageStatus, pageStatusText, pbProgress, retryPage,
                                                webViewContainer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle bundle) {
        // Locks the activity to portrait (1 is SCREEN_ORIENTATION_PORTRAIT).
        setRequestedOrientation(1);
        View decorView = getWindow().getDecorView();
        // Below API 24, calls setDrawDuringWindowsAnimating(true) by reflection on the root view's
        // parent; any failure is ignored.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                ViewParent parent = decorView.getRootView().getParent();
                Class[] parameterTypes = {boolean.class};
                parent.getClass().getMethod("setDrawDuringWindowsAnimating", parameterTypes)
                        .invoke(parent, Boolean.TRUE);
            } catch (Exception ignored) {}
        }
        TitleBar titleBar = this.titleBar;
        titleBar.addBackButton();
        titleBar.setTitleColor(-14867919);
        titleBar.setBackgroundColor(-1);
        // When "key_data_2" is missing or blank, the title bar keeps its existing title.
        String title = getIntent().getStringExtra("key_data_2");
        if (title != null) {
            if (StringsKt.isBlank(title)) {
                title = null;
            }
            if (title != null) {
                titleBar.setTitle(title);
            }
        }
        WebViewBinding viewBinding = (WebViewBinding) binding;
        if (WebViewPool.sInstance != null) {
            WebViewPool pool = WebViewPool.sInstance;
            if (pool == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sInstance");
                throw null;
            }
            // take a preloaded web view from the pool, or create one when it is empty
            Stack webViewStack = (Stack) pool.webViewStack;
            AppWebView webView;
            // With the stack empty, a new view is built on a MutableContextWrapper around the
            // application context; otherwise the most recently pooled view is reused.
            if (webViewStack.isEmpty()) {
                Context appContext = (Context) pool.appContext;
                MutableContextWrapper wrapper = new MutableContextWrapper(appContext);
                webView = new AppWebView(wrapper, 0);
            } else {
                webView = (AppWebView) webViewStack.pop();
            }
            Context context = webView.getContext();
            ((MutableContextWrapper) context).setBaseContext(this);
            mWebView = webView;
            // 2 is LAYER_TYPE_HARDWARE.
            webView.setLayerType(2, null);
            AppWebView interfaceWebView = mWebView;
            if (interfaceWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
            WebViewActivityCallback actionCallback = new WebViewActivityCallback(this, 0);
            WebViewInterface webViewInterface = interfaceWebView.mWebViewInterface;
            if (webViewInterface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebViewInterface");
                throw null;
            }
            // These two fields are set here and nulled again in onDestroy, so a pooled view
            // carries them only while attached to this activity.
            webViewInterface.lifecycleScope = lifecycleScope;
            webViewInterface.actionCallback = actionCallback;
            AppWebView chromeWebView = mWebView;
            if (chromeWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            TitleBar chromeTitleBar = this.titleBar;
            WebViewBinding chromeBinding = binding;
            ProgressBar pbProgress = chromeBinding.pbProgress;
            WebViewActivityAction firstAction = new WebViewActivityAction(this, 0);
            WebViewActivityConsumer firstConsumer = new WebViewActivityConsumer(this, 0);
            WebViewActivityAction secondAction = new WebViewActivityAction(this, 1);
            String chromeTitle = getIntent().getStringExtra("key_data_2");
            // The chrome client receives the title bar, the progress bar, callbacks into this
            // activity and the raw "key_data_2" title.
            chromeWebView.setWebChromeClient(new ProgressChromeClient(chromeTitleBar, pbProgress, firstAction,
                    firstConsumer, secondAction, chromeTitle));
            AppWebView clientWebView = mWebView;
            if (clientWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            String content = getIntent().getStringExtra("content");
            WebViewActivityCallback firstCallback = new WebViewActivityCallback(this, 1);
            WebViewActivityCallback secondCallback = new WebViewActivityCallback(this, 2);
            WebViewActivityConsumer secondConsumer = new WebViewActivityConsumer(this, 1);
            // The page client receives the "content" extra, which may be null, plus three
            // callbacks into this activity.
            clientWebView.setWebViewClient(new ContentWebViewClient(content, firstCallback, secondCallback,
                    secondConsumer));
            viewBinding.retryPage.setOnClickListener(new ClickDispatcher(this));
            WebView settingsWebView = mWebView;
            if (settingsWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            WebSettings settings = settingsWebView.getSettings();
            // Settings are applied on every initData call, to reused pooled views as well as new
            // ones.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setSupportMultipleWindows(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            CookieManager cookieManager = CookieManager.getInstance();
            AppWebView cookieWebView = mWebView;
            if (cookieWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            // Third-party cookies are enabled per web view, so this runs for each view taken from
            // the pool.
            cookieManager.setAcceptThirdPartyCookies(cookieWebView, true);
            ViewGroup webViewContainer = viewBinding.webViewContainer;
            AppWebView addedWebView = mWebView;
            if (addedWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            // -1, -1 is MATCH_PARENT for both width and height.
            webViewContainer.addView(addedWebView, new ViewGroup.LayoutParams(-1, -1));
            View focusView = mWebView;
            if (focusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            focusView.requestFocus();
            AppWebView insetsWebView = mWebView;
            if (insetsWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            WebViewInsetsListener insetsListener = WebViewInsetsListener.INSTANCE;
            // The shared listener is set before requestApplyInsets so the first inset pass reaches
            // it.
            ViewCompat.setOnApplyWindowInsetsListener(insetsWebView, insetsListener);
            View applyView = mWebView;
            if (applyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            applyView.requestApplyInsets();
            return;
        }
        throw new IllegalStateException("PreloadWebView is not initialized");
    }

    @Override
    public final void loadData() {
        // If "key_data" is present it always wins over "key_data_1". A present but null value
        // loads the empty string, and having neither extra throws IllegalArgumentException.
        String url = getIntent().getStringExtra("key_data");
        String html = getIntent().getStringExtra("key_data_1");
        boolean hasUrl = getIntent().hasExtra("key_data");
        String target = "";
        if (hasUrl) {
            WebView view = mWebView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            if (url != null) {
                // upgrade plain http links to https
                Regex regex = HTTP_REGEX;
                target = regex.containsMatchIn(url) ? regex.replaceFirst(url, "https://") : url;
            }
            view.loadUrl(target);
            return;
        }
        if (getIntent().hasExtra("key_data_1")) {
            WebView view = mWebView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            if (html == null) {
                html = "";
            }
            // content without its own styling gets the styled template
            view.loadDataWithBaseURL(null,
                    StringsKt.replace(!StringsKt.contains(html, "style=", true) && !StringsKt.contains(html, "<style", true)
                    && !StringsKt.contains(html, "font-size", true) ? STYLED_HTML_TEMPLATE : PLAIN_HTML_TEMPLATE,
                    "__CONTENT__", html, false), "text/html",
                    "UTF-8", null);
            return;
        }
        throw new IllegalArgumentException("url and html cannot be empty at the same time");
    }

    @Override
    public final boolean onBackIntercept() {
        // Back handling order: close the custom view first, then step back through history.
        // Returning false leaves the back press to the caller.
        if (isCustomViewShown) {
            exitCustomView();
            return true;
        }
        WebView view = mWebView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        if (view.canGoBack()) {
            WebBackForwardList list = view.copyBackForwardList();
            // The previous entry is used only if it exists and has a non-empty URL that is not
            // about:blank. With a current index of 0, previousIndex is -1 and the method returns
            // false.
            int previousIndex = list.getCurrentIndex() - 1;
            if (previousIndex >= 0) {
                WebHistoryItem itemAtIndex = list.getItemAtIndex(previousIndex);
                String previousUrl;
                if (itemAtIndex != null) {
                    previousUrl = itemAtIndex.getUrl();
                } else {
                    previousUrl = null;
                }
                if (previousUrl != null && previousUrl.length() != 0 && !previousUrl.equals("about:blank")) {
                    WebView backView = mWebView;
                    if (backView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                        throw null;
                    }
                    backView.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置沉浸式模式
     */
    public final void setImmersiveMode(boolean hide) {
        // Hiding sets swipe-to-reveal behaviour for the system bars. Showing them also clears
        // FLAG_FULLSCREEN (1024) and restores the light status bar set in setupWindow.
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The system bars hide (shown again by a swipe) or come back.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        if (hide) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            return;
        }
        controller.show(WindowInsetsCompat.Type.systemBars());
        window.clearFlags(1024);
        StatusBarUtils.setLightStatusBar(this, true);
    }

    public final void exitCustomView() {
        // Returns early when no custom view is shown, so callers such as onDestroy and
        // onBackIntercept may call it unconditionally.
        if (!isCustomViewShown) {
            return;
        }
        isCustomViewShown = false;
        WebViewBinding viewBinding = (WebViewBinding) binding;
        FrameLayout flCustomView = viewBinding.flCustomView;
        // Removes the fullscreen view, sets its holder to GONE (8) and makes the normal content
        // VISIBLE (0) again.
        flCustomView.removeAllViews();
        flCustomView.setVisibility(8);
        viewBinding.llContent.setVisibility(0);
        WebChromeClient.CustomViewCallback callback = customViewCallback;
        if (callback != null) {
            // The chrome callback is told the custom view is hidden and then dropped, so a second
            // exit cannot notify it twice.
            callback.onCustomViewHidden();
        }
        customViewCallback = null;
        // Restores portrait, shows the system bars and clears FLAG_KEEP_SCREEN_ON (128).
        setRequestedOrientation(1);
        setImmersiveMode(false);
        getWindow().clearFlags(128);
    }

    public final void showLoading() {
        // Skips view updates once the activity is finishing or destroyed, since page callbacks can
        // arrive after that.
        if (!isFinishing() && !isDestroyed()) {
            hasError = false;
            WebViewBinding viewBinding = (WebViewBinding) binding;
            // Shows the status overlay with the loading text and progress indicator, and hides the
            // retry button (8 is GONE).
            viewBinding.pageStatus.setVisibility(0);
            viewBinding.loadingIndicator.setVisibility(0);
            viewBinding.pageStatusText.setText(com.at.arknetprod2.R.string.webview_page_loading);
            viewBinding.retryPage.setVisibility(8);
        }
    }
}
