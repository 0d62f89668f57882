package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.at.welnonix.export.marketing.AdBannerView;
import com.at.welnonix.export.marketing.IMarketingService;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.speed.ui.NodeSelectActivity;

import java.util.List;

// The constructors and onClick cases of the merged ClickDispatcher that wait; its built cases
// (kinds 4, 5, 7-11, 13-19, 23, 25, 27 and the default, kind 29) are in
// src/main/java/unnamed/ClickDispatcher.java. Each goes back there (constructor under its fields,
// case into its switch (kind)) when what it names exists:
// - kind 0 (ActionCallback.invokeAction; MultiTypeAdapter, pending): ActionCallback has no file;
// - kind 1 (AdBannerView's click): AdBannerView keeps the click as onBannerClick on its own fields
//   (currentAd, assetReady, awaitingImpression; reportImpression is private); LinkOpener and
//   RouteRequest have no file;
// - kind 2 (ManagedDialog.dismiss), kind 6 (BaseViewHolder2.actionView), kind 21 (FeedListAdapter's
//   footer reload; LoadMoreCallback, LifecycleHelper.isBusy), kind 22 (PictureFragment's
//   confirmSelection), kind 26 (ActivityHolder, Action): no file for these classes, and nothing built
//   constructs them;
// - kind 3 (AppCompat's AlertController button handler) and kind 28 (Toolbar's collapse, field a0,
//   ToolbarOwner, MenuItemHandle): library internals under shortened names, which the libraries do
//   themselves;
// - kind 12 (ClickHandler.handleClick): ClickHandler has no file; NodeSelectActivity's tabs use
//   NodeSelectJobs.tabClick;
// - kind 20 (NodeSelectActivity's retry): the screen reloads by requestTabRefresh (NodeSelectJobs.retryClick),
//   not by loadNodes(NodeTier) with NodeSelectBinding.stateView / ViewState;
// - kind 24 (RealtimeLogFragment's level menu): AnchoredPopupMenu, PopupMenuModel, PopupHelper,
//   ValuePair, LogLevel.menuId and Failures have no file (the fragment builds its own PopupMenu).
final class ClickDispatcherCases {
    public ClickDispatcher(ManagedDialog value) {
        kind = 2;
        target = value;
    }

    public ClickDispatcher(AlertDialogController value) {
        kind = 3;
        target = value;
    }

    public ClickDispatcher(BaseViewHolder2 value) {
        kind = 6;
        target = value;
    }

    public ClickDispatcher(ActionCallback value) {
        kind = 0;
        target = value;
    }

    public ClickDispatcher(FeedListAdapter value) {
        kind = 21;
        target = value;
    }

    public ClickDispatcher(PictureFragment value) {
        kind = 22;
        target = value;
    }

    public ClickDispatcher(Toolbar value) {
        kind = 28;
        target = value;
    }

    public ClickDispatcher(ActivityHolder value) {
        kind = 26;
        target = value;
    }

    public ClickDispatcher(RealtimeLogFragment value) {
        kind = 24;
        target = value;
    }

    public ClickDispatcher(NodeSelectActivity value) {
        kind = 20;
        target = value;
    }

    public ClickDispatcher(AdBannerView value) {
        kind = 1;
        target = value;
    }

    public ClickDispatcher(ClickHandler value) {
        kind = 12;
        this.target = value;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0:
            if (clickGate.allowClick()) {
                ((ActionCallback) target).invokeAction();
            }
            break;
            case 1:
            if (clickGate.allowClick()) {
                AdBannerView banner = (AdBannerView) target;
                AdItem adItem = banner.adItem;
                if (adItem == null) {
                    return;
                }
                // Clicks before the material is ready are dropped with a warning: no click is
                // reported and no link is opened.
                if (!banner.materialReady) {
                    AppLog.warn("[DisplayAd] click \u541e\uff1a\u7d20\u6750\u672a\u5c31\u7eea ad=", adItem.getAdId(), null);
                    return;
                }
                // A still-pending impression is reported before the click event, so a click is
                // never reported ahead of its impression.
                if (banner.impressionPending) {
                    banner.reportImpression("click\u8865\u62a5");
                }
                // Reporting failures must not block the click.
                try {
                    IMarketingService service = MarketingServiceProvider.get();
                    String adId = adItem.getAdId();
                    service.reportAdEvent(adId, "click", adItem, null);
                } catch (Throwable e) {
                }
                // A blank jump URL still counts the click but opens nothing.
                if (!StringUtils.isBlank(adItem.getJumpUrl())) {
                    // Links the app cannot open itself fall back to the in-app web view.
                    try {
                        Context context = banner.getContext();
                        if (!LinkOpener.tryOpen(context, adItem.getJumpUrl())) {
                            // This throw is caught below, so an uninitialised router drops the web
                            // view fallback without surfacing an error.
                            if (!Router.initialized) {
                                throw new RouterException("Router::Init::Invoke init(context) first!");
                            }
                            // Double-checked locking creates the shared instance once, even if
                            // several threads get here together.
                            if (Router.instance == null) {
                                synchronized (Router.class) {
                                    if (Router.instance == null) {
                                        Router.instance = new Router();
                                    }
                                }
                            }
                            RouteRequest request = Router.build("/webview/WebViewActivity");
                            request.withString("key_data", adItem.getJumpUrl());
                            request.directRoute = true;
                            RoutePostcard.navigateWithContext(request, banner.getContext(), 2);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            break;
            case 2:
            if (clickGate.allowClick()) {
                ((ManagedDialog) target).dismiss();
            }
            break;
            case 3:
            if (clickGate.allowClick()) {
                AlertDialogController controller = (AlertDialogController) target;
                Message message = null;
                // Only the clicked button's configured message is sent. Message.obtain copies the
                // stored template, because sendToTarget hands the copy off and the template must
                // stay usable for later clicks.
                if (view == controller.positiveButton && controller.positiveMessage != null) {
                    message = Message.obtain(controller.positiveMessage);
                } else if (view == controller.negativeButton && controller.negativeMessage != null) {
                    message = Message.obtain(controller.negativeMessage);
                } else if (view == controller.neutralButton && controller.neutralMessage != null) {
                    message = Message.obtain(controller.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Any button click also dismisses the dialog.
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
            }
            break;
            case 6:
            if (clickGate.allowClick()) {
                ((BaseViewHolder2) target).actionView.performClick();
            }
            break;
            case 12:
            if (clickGate.allowClick()) {
                ((ClickHandler) target).handleClick(view);
            }
            break;
            case 20:
            if (clickGate.allowClick()) {
                NodeSelectActivity activity = (NodeSelectActivity) target;
                // Nothing reloads on an activity that is finishing or destroyed. Otherwise both
                // tiers go into loading state and reload together.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.freeAdapter.setLoading(true);
                    activity.proAdapter.setLoading(true);
                    ((NodeSelectBinding) activity.binding).stateView.setViewState(ViewState.LOADING);
                    activity.loadNodes(NodeTier.FREE);
                    activity.loadNodes(NodeTier.PRO);
                }
            }
            break;
            case 21:
            if (clickGate.allowClick()) {
                LoadMoreCallback callback = ((FeedListAdapter) target).footerCallback;
                // Nothing reloads without a footer callback or while LifecycleHelper reports busy.
                if (callback != null && !LifecycleHelper.isBusy()) {
                    callback.owner.reload();
                }
            }
            break;
            case 22:
            if (clickGate.allowClick()) {
                PictureFragment pictureFragment = (PictureFragment) target;
                pictureFragment.confirmSelection();
            }
            break;
            case 24:
            if (clickGate.allowClick()) {
                RealtimeLogFragment fragment = (RealtimeLogFragment) target;
                AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(view.getContext(), view);
                // The menu is rebuilt on each click. Each entry pairs a level with a title string
                // resource, and the item id is the level's menuId, so the listener can map the
                // choice back to a level.
                for (ValuePair entry : (List<ValuePair>) RealtimeLogFragment.levelOptions) {
                    LogLevel level = (LogLevel) entry.first;
                    int titleRes = ((Number) entry.second).intValue();
                    PopupMenuModel menu = (PopupMenuModel) popupMenu.menu;
                    menu.add(0, level.menuId, 0, titleRes);
                }
                popupMenu.itemClickListener = new DispatchHandler(14, fragment);
                PopupHelper helper = (PopupHelper) popupMenu.popupHelper;
                // A repeat click while the popup is open does not show it a second time.
                if (!helper.isShowing()) {
                    if (helper.anchorView != null) {
                        helper.show(0, 0, false, false);
                    } else {
                        Failures.illegalState("MenuPopupHelper cannot be used without an anchor");
                    }
                }
            }
            break;
            case 26:
            if (clickGate.allowClick()) {
                Action action = (Action) target;
                if (action != null) {
                    action.invoke();
                }
            }
            break;
            case 28:
            if (clickGate.allowClick()) {
                Toolbar toolbar = (Toolbar) target;
                ToolbarOwner toolbarOwner = toolbar.a0;
                // Nothing to collapse when there is no owner or no menu item.
                MenuItemHandle menuItemHandle = toolbarOwner != null ? toolbarOwner.menuItem : null;
                if (menuItemHandle != null) {
                    menuItemHandle.collapseActionView();
                }
            }
            break;
        }
    }
}
