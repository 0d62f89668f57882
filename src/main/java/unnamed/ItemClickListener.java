/*
 * Turns a view click into one of nine actions: device, icon, ticket and ad-holder callbacks; a
 * remember-me toggle; an order-detail route; an animated dialog dismiss; and two splash actions, a
 * volume toggle and an ad click. Each constructor fixes the kind and stores the two objects that
 * action needs. onClick switches on the kind and casts owner and target back to those types, so
 * they must match the pair the constructor took. Every action first passes the per-instance
 * throttle. The two routed actions build the router singleton on first use, but they react
 * differently when the router was never initialized.
 */
package unnamed;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.at.welnonix.export.marketing.IMarketingService;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.main.ui.splash.SplashActivity;
import com.at.welnonix.member.promo.PromoAwardActivity;
import com.at.welnonix.member.subscription.MemberOrderRecordsActivity;
import com.at.welnonix.mine.entity.auth.DeviceInfo;
import com.at.welnonix.mine.ui.login.LoginActivity;
import com.at.arknetprod2.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;


/**
 * Click listener shared by many screens; {@code kind} selects the action,
 * {@code owner} and {@code target} carry the objects it works on.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor that was called. The switch in onClick has no default branch, so
     * only the nine values assigned below do anything.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    /**
     * Each listener instance gets its own guard, so repeat clicks are limited per listener, not
     * across screens. Every case asks allowClick before acting; kind 26 asks inside handleAdClick.
     */
    public final ClickGuard throttle = new ClickGuard();

    /**
     * Kind 5: on click the function is invoked with this device info.
     */
    public ItemClickListener(Function1 deviceActionOwner, DeviceInfo deviceInfo) {
        this.kind = 5;
        this.owner = deviceActionOwner;
        this.target = deviceInfo;
    }

    public ItemClickListener(IconAdapter iconAdapter, IconMaskType iconMaskType) {
        this.kind = 9;
        this.owner = iconAdapter;
        this.target = iconMaskType;
    }

    /**
     * Kind 10: the BooleanRef is shared with whoever built the listener, so the toggled value
     * survives between clicks and stays visible to the creator.
     */
    public ItemClickListener(Ref.BooleanRef mainNavigator, LoginActivity loginActivity) {
        this.kind = 10;
        this.owner = mainNavigator;
        this.target = loginActivity;
    }

    /**
     * Kind 12: the holder supplies the order id and the activity is the navigation context.
     */
    public ItemClickListener(MemberOrder memberOrderHolder, MemberOrderRecordsActivity memberOrderRecordsActivity) {
        this.kind = 12;
        this.owner = memberOrderHolder;
        this.target = memberOrderRecordsActivity;
    }

    public ItemClickListener(AdItemViewHolder adItemViewHolder, NotificationModel notificationModel) {
        this.kind = 19;
        this.owner = adItemViewHolder;
        this.target = notificationModel;
    }

    /**
     * Kind 21: onClick needs just the dialog and the binding's contentPanel to run the dismiss
     * animation.
     */
    public ItemClickListener(PromoAwardActivity promoAwardActivity, Dialog dialog, DialogPromoQrShareBinding menuPopupWrapper) {
        this.kind = 21;
        this.owner = dialog;
        this.target = menuPopupWrapper;
    }

    /**
     * The two splash constructors differ only by their second parameter: an overlay holder gives
     * the volume toggle (25), an ad item gives the ad click (26).
     */
    public ItemClickListener(SplashActivity splashActivity, AdOverlayHolder adOverlayHolder) {
        this.kind = 25;
        this.owner = splashActivity;
        this.target = adOverlayHolder;
    }

    public ItemClickListener(SplashActivity splashActivity, AdItem adItem) {
        this.kind = 26;
        this.owner = splashActivity;
        this.target = adItem;
    }

    public ItemClickListener(Function1 flowWrapper, TicketResult ticketResult) {
        this.kind = 27;
        this.owner = flowWrapper;
        this.target = ticketResult;
    }


    /**
     * Reports the click for the ad, then, if the ad has a non-blank jump URL, stops the splash
     * countdown and opens the URL. A UrlHandler is tried first, and the in-app web view route is
     * the fallback.
     */
    private final void handleAdClick(View view) {
        if (this.throttle.allowClick()) {
            SplashActivity splashActivity = (SplashActivity) this.owner;
            int i = SplashActivity.DEFAULT_VALUE;
            splashActivity.getViewModel();
            AdItem adItem = (AdItem) this.target;
            try {
                // Reporting sits in its own catch-all block, so a failing marketing service cannot
                // stop the jump that follows.
                IMarketingService service = MarketingServiceProvider.get();
                String adId = adItem.getAdId();
                int eventFlags = 0;
                service.reportAdEvent(adId, "click", adItem, null);
            } catch (Throwable unused) {}
            String jumpUrl = adItem.getJumpUrl();
            // With a blank URL the click is only reported; the splash keeps running its countdown.
            if (!StringsKt.isBlank(jumpUrl)) {
                Object adRemaining = splashActivity.getViewModel().getBrowseRemaining().getValue();
                Object adState = splashActivity.getViewModel().getPageState().getValue();
                Log.i("SplashAd", "openAdWebView jumpUrl=" + jumpUrl + " adRem=" + adRemaining + " state=" + adState);
                // These two steps run before the try block, so the splash counts as jumped and its
                // countdown stays cancelled even when opening the URL then fails.
                splashActivity.adJumped = true;
                splashActivity.getViewModel().cancelCountdown();
                try {
                    // The in-app web view is opened only when the URL was not handled directly.
                    if (!UrlHandler.handle(splashActivity, jumpUrl)) {
                        // An uninitialized router throws here, and the catch below swallows it, so
                        // the click ends with no page opened and no log. Case 12 logs an error in
                        // that situation instead.
                        if (!Router.initialized) {
                            throw new RouterException("Router::Init::Invoke init(context) first!");
                        }
                        // Double-checked creation of the router singleton: the second check inside
                        // the lock keeps two threads from both constructing it.
                        if (Router.instance == null) {
                            synchronized (Router.class) {
                                if (Router.instance == null) {
                                    Router.instance = new Router();
                                }
                            }
                        }
                        Router.instance.getClass();
                        RoutePostcard request = Router.build("/webview/WebViewActivity");
                        // The web view route receives the URL under key_data. greenChannel is set
                        // on the request before navigating.
                        request.putString("key_data", jumpUrl);
                        request.greenChannel = true;
                        RoutePostcard.navigateWithContext(request, splashActivity, 2);
                    }
                } catch (Throwable unused) {}
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int sheetBehavior = this.kind;
        Object kindLine = this.target;
        Object title = this.owner;
        switch (sheetBehavior) {
            case 5:
                if (this.throttle.allowClick()) {
                    ((Function1) title).invoke((DeviceInfo) kindLine);
                    return;
                }
                return;
            case 9:
                if (this.throttle.allowClick()) {
                    ((IconAdapter) title).handler.invoke((IconMaskType) kindLine);
                    return;
                }
                return;
            case 10:
                if (this.throttle.allowClick()) {
                    // Example: element false becomes true, and the remember checkbox is then shown
                    // as selected. The next click flips both back.
                    Ref.BooleanRef mainNavigator = (Ref.BooleanRef) title;
                    boolean selected = !mainNavigator.element;
                    mainNavigator.element = selected;
                    LoginActivity loginActivity = (LoginActivity) kindLine;
                                        LoginBinding loginBinding = (LoginBinding) loginActivity.binding;
                    loginBinding.rememberCheck.setSelected(selected);
                    return;
                }
                return;
            case 12:
                if (this.throttle.allowClick()) {
                    // Unlike handleAdClick, an uninitialized router here only logs an error and
                    // navigates nowhere.
                    if (Router.initialized) {
                        if (Router.instance == null) {
                            synchronized (Router.class) {
                                if (Router.instance == null) {
                                    Router.instance = new Router();
                                }
                            }
                        }
                        Router.instance.getClass();
                        RoutePostcard request = Router.build("/member/order/detail");
                        // The order id comes from the holder passed as owner, and the records
                        // activity is the context the route opens from.
                        request.putString("order_id", ((MemberOrder) title).orderId);
                        RoutePostcard.navigateWithContext(request, (MemberOrderRecordsActivity) kindLine, 2);
                        return;
                    } else {
                        Logger2.error("Router::Init::Invoke init(context) first!");
                        return;
                    }
                }
                return;
            case 19:
                if (this.throttle.allowClick()) {
                    AdItemViewHolder adItemViewHolder = (AdItemViewHolder) title;
                    // The holder's handler receives the notification model given at construction.
                    adItemViewHolder.actionHandler.invoke((NotificationModel) kindLine);
                    return;
                }
                return;
            case 21:
                if (this.throttle.allowClick()) {
                    // The content panel is passed along with the dialog; null is given for the
                    // last argument.
                    PromoAwardActivity.dismissWithAnimation((Dialog) title, ((DialogPromoQrShareBinding) kindLine).contentPanel, null);
                    return;
                }
                return;
            case 25:
                if (this.throttle.allowClick()) {
                    SplashActivity splashActivity = (SplashActivity) title;
                    AdOverlayHolder adOverlayHolder = (AdOverlayHolder) kindLine;
                    // Example: awaitingStart false becomes true, which shows the volume-off icon
                    // and passes false to setVolume. Another click restores the volume-on icon and
                    // passes true.
                    splashActivity.awaitingStart = !splashActivity.awaitingStart;
                    adOverlayHolder.ivVolume.setImageResource(splashActivity.awaitingStart ? R.drawable.main_splash_volume_off : R.drawable.main_splash_volume_on);
                    AdMediaBinder adMediaBinder4 = splashActivity.adMediaBinder;
                    // If no media binder exists yet, only the flag and the icon change.
                    if (adMediaBinder4 != null) {
                        adMediaBinder4.setVolume(!splashActivity.awaitingStart);
                        return;
                    }
                    return;
                }
                return;
            case 26:
                // No throttle check here, because handleAdClick makes it itself.
                handleAdClick(view);
                return;
            case 27:
                if (this.throttle.allowClick()) {
                    Function1 flowWrapper = (Function1) title;
                    flowWrapper.invoke((TicketResult) kindLine);
                    return;
                }
                return;
        }
    }
}
