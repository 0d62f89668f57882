/*
 * One click listener class serves three buttons of a marketing dialog, chosen by mode. Modes 0 and
 * 1 both end the dialog's countdown, and any other mode opens the dialog's jump URL. Each instance
 * owns its own ClickGuard, so throttling is per button, not shared. Opening the URL first offers
 * it to UrlHandler and falls back to routing a web view screen only when UrlHandler returns false.
 */
package unnamed;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final MarketingAdDialog owner;
    public final ClickGuard throttle;

    public ButtonClickListener(MarketingAdDialog owner, int i) {
        this.mode = i;
        this.owner = owner;
        // Every branch builds the same kind of guard, so the mode does not change throttling.
        switch (i) {
            case 1:
                this.throttle = new ClickGuard();
                break;
            case 2:
                this.throttle = new ClickGuard();
                break;
            default:
                this.throttle = new ClickGuard();
                break;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (this.throttle.allowClick()) {
                    MarketingAdDialog.onCountdownFinished(this.owner);
                    break;
                }
                break;
            case 1:
                if (this.throttle.allowClick()) {
                    MarketingAdDialog.onCountdownFinished(this.owner);
                    break;
                }
                break;
            default:
                if (this.throttle.allowClick()) {
                    MarketingAdDialog marketingAdDialog = this.owner;
                    // A blank jump URL makes the click do nothing, with no report and no
                    // navigation.
                    if (!kotlin.text.StringsKt.isBlank(marketingAdDialog.jumpUrl)) {
                        marketingAdDialog.reportAction("click");
                        try {
                            if (!UrlHandler.handle(marketingAdDialog.getContext(), marketingAdDialog.jumpUrl)) {
                                // Without prior router init this throws, and the catch below
                                // swallows it, so the click silently does nothing.
                                if (!Router.initialized) {
                                    throw new RouterException("Router::Init::Invoke init(context) first!");
                                }
                                // Lazily creates the shared Router with double-checked locking on
                                // the class, so concurrent clicks build at most one instance.
                                if (Router.instance == null) {
                                    synchronized (Router.class) {
                                        if (Router.instance == null) {
                                            Router.instance = new Router();
                                        }
                                    }
                                }
                                Router router = Router.instance;
                                router.getClass();
                                RoutePostcard routePostcardBuild = Router.build("/webview/WebViewActivity");
                                // The web view screen receives the jump URL under this key.
                                routePostcardBuild.putString("key_data", marketingAdDialog.jumpUrl);
                                routePostcardBuild.greenChannel = true;
                                RoutePostcard.navigateWithContext(routePostcardBuild, marketingAdDialog.getContext(), 2);
                                break;
                            } else {
                                break;
                            }
                        } catch (Throwable unused) {
                            // Navigation failures are ignored.
                            break;
                        }
                    }
                }
                break;
        }
    }
}
