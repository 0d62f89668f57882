package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.at.welnonix.export.marketing.AdBannerView;
import com.at.welnonix.export.marketing.IMarketingService;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.mine.entity.ticket.TicketTypeItem;
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity;
import com.at.welnonix.mine.ui.log.ProxyConfigViewerActivity;
import com.at.welnonix.mine.ui.settings.ChangePasswordActivity;
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.mine.widget.InputEditText;
import com.at.welnonix.nav.NavActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;
import com.at.welnonix.speed.ui.NodeSelectActivity;
import com.at.arknetprod2.R;
import com.altemex.webview.ui.webview.WebViewActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.coroutines.Continuation;

/**
 * Debounced click listener; the constructor used picks the target and the action a click runs.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Holds the constructor argument; onClick casts it to the type that matches kind, so the two
     * are always set together and never change.
     */
    public final Object target;
    /**
     * One gate per listener instance; every branch runs its action only when allowClick() returns
     * true.
     */
    public final ClickGuard clickGate = new ClickGuard();
    /**
     * Selects the onClick branch. Values 0 to 28 have their own case, and 29 (WebViewActivity) is
     * served by the default branch, so any other value would also be cast to WebViewActivity.
     */
    public final int kind;

    public ClickDispatcher(ManagedDialog value) {
        kind = 2;
        target = value;
    }

    public ClickDispatcher(AlertDialogController value) {
        kind = 3;
        target = value;
    }

    public ClickDispatcher(AnnouncementDialog value) {
        kind = 4;
        target = value;
    }

    public ClickDispatcher(EntitlementChangedDialog value) {
        kind = 8;
        target = value;
    }

    public ClickDispatcher(SheetFragment value) {
        kind = 9;
        target = value;
    }

    public ClickDispatcher(Context value) {
        kind = 5;
        target = value;
    }

    public ClickDispatcher(BaseViewHolder2 value) {
        kind = 6;
        target = value;
    }

    public ClickDispatcher(LocalLogFragment value) {
        kind = 13;
        target = value;
    }

    public ClickDispatcher(ActionCallback value) {
        kind = 0;
        target = value;
    }

    public ClickDispatcher(HeaderMarker value) {
        kind = 17;
        target = value;
    }

    public ClickDispatcher(SettingsCallback value) {
        kind = 18;
        target = value;
    }

    public ClickDispatcher(FullSpanMarker value) {
        kind = 19;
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

    public ClickDispatcher(SettingsAdapter value) {
        kind = 27;
        target = value;
    }

    public ClickDispatcher(Toolbar value) {
        kind = 28;
        target = value;
    }

    public ClickDispatcher(WebViewActivity value) {
        kind = 29;
        target = value;
    }

    public ClickDispatcher(ActivityHolder value) {
        kind = 26;
        target = value;
    }

    public ClickDispatcher(MainHomeActivity value) {
        kind = 14;
        target = value;
    }

    public ClickDispatcher(RealtimeLogFragment value) {
        kind = 24;
        target = value;
    }

    public ClickDispatcher(ChangePasswordActivity value) {
        kind = 7;
        target = value;
    }

    public ClickDispatcher(IconMaskActivity value) {
        kind = 11;
        target = value;
    }

    public ClickDispatcher(ProxyConfigViewerActivity value) {
        kind = 23;
        target = value;
    }

    public ClickDispatcher(FriendInviteCodeActivity value) {
        kind = 10;
        target = value;
    }

    public ClickDispatcher(TicketCreateActivity value) {
        kind = 25;
        target = value;
    }

    public ClickDispatcher(NavActivity value) {
        kind = 15;
        target = value;
    }

    public ClickDispatcher(NavBrowseActivity value) {
        kind = 16;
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

    @Override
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
            case 4:
            if (clickGate.allowClick()) {
                ((AnnouncementDialog) target).dismissDialog();
            }
            break;
            case 5:
            if (clickGate.allowClick()) {
                // Each click starts a new thread, so the export never runs on the UI thread.
                new Thread(new LogExportTask((Context) target, 0)).start();
            }
            break;
            case 6:
            if (clickGate.allowClick()) {
                ((BaseViewHolder2) target).actionView.performClick();
            }
            break;
            case 7:
            if (clickGate.allowClick()) {
                ChangePasswordActivity activity = (ChangePasswordActivity) target;
                ChangePasswordBinding binding = (ChangePasswordBinding) activity.binding;
                // Clears the errors from a previous attempt before validating again.
                binding.oldPasswordInput.setInputValid(true);
                binding.newPasswordInput.setInputValid(true);
                binding.confirmPasswordInput.setInputValid(true);
                binding.oldPasswordError.setVisibility(View.GONE);
                binding.newPasswordError.setVisibility(View.GONE);
                binding.confirmPasswordError.setVisibility(View.GONE);
                Editable oldText = binding.oldPasswordInput.getText();
                String oldPassword;
                // Null text becomes the empty string, which the blank check below then rejects.
                if (oldText == null || (oldPassword = oldText.toString()) == null) {
                    oldPassword = "";
                }
                Editable newText = binding.newPasswordInput.getText();
                String newPassword;
                if (newText == null || (newPassword = newText.toString()) == null) {
                    newPassword = "";
                }
                Editable confirmText = binding.confirmPasswordInput.getText();
                String confirmPassword;
                if (confirmText == null || (confirmPassword = confirmText.toString()) == null) {
                    confirmPassword = "";
                }
                // All three fields are checked on every attempt, so every error shows at once and
                // not only the first.
                boolean hasError;
                if (StringUtils.isBlank(oldPassword)) {
                    InputEditText input = binding.oldPasswordInput;
                    TextView label = binding.oldPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_old_hint));
                    hasError = true;
                } else {
                    hasError = false;
                }
                if (StringUtils.isBlank(newPassword)) {
                    InputEditText input = binding.newPasswordInput;
                    TextView label = binding.newPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_new_hint_single));
                    hasError = true;
                } else {
                    // 8 to 16 characters with at least two of: uppercase, lowercase, digit.
                    boolean strong = false;
                    // Each loop stops at its first match, so each category counts at most once.
                    // For example, "abcdefgh" has 1 category and is rejected, "abcdefg1" has 2 and
                    // passes, and a 17 character password fails whatever it contains.
                    if (newPassword.length() >= 8 && newPassword.length() <= 16) {
                        int categories = 0;
                        for (int index = 0; index < newPassword.length(); index++) {
                            if (Character.isUpperCase(newPassword.charAt(index))) {
                                categories++;
                                break;
                            }
                        }
                        for (int index = 0; index < newPassword.length(); index++) {
                            if (Character.isLowerCase(newPassword.charAt(index))) {
                                categories++;
                                break;
                            }
                        }
                        for (int index = 0; index < newPassword.length(); index++) {
                            if (Character.isDigit(newPassword.charAt(index))) {
                                categories++;
                                break;
                            }
                        }
                        strong = categories >= 2;
                    }
                    if (!strong) {
                        InputEditText input = binding.newPasswordInput;
                        TextView label = binding.newPasswordError;
                        ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_invalid));
                        hasError = true;
                    }
                }
                // Stays true when the confirmation is blank or differs from a non-blank new
                // password. A mismatch flags both the new and the confirm field. Otherwise it
                // takes the result of the earlier checks.
                boolean invalid = true;
                if (StringUtils.isBlank(confirmPassword)) {
                    InputEditText input = binding.confirmPasswordInput;
                    TextView label = binding.confirmPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_confirm_hint_single));
                } else if (!StringUtils.isBlank(newPassword) && !newPassword.equals(confirmPassword)) {
                    String mismatch = activity.getString(R.string.mine_change_password_mismatch);
                    ChangePasswordActivity.showFieldError(binding.newPasswordInput, binding.newPasswordError, mismatch);
                    ChangePasswordActivity.showFieldError(binding.confirmPasswordInput, binding.confirmPasswordError, mismatch);
                } else {
                    invalid = hasError;
                }
                if (!invalid) {
                    // The request is launched only after every field check has passed.
                    Coroutines.launch(LifecycleHelper.scopeOf(activity), null, new SuspendBlock(oldPassword, (Serializable) newPassword, (Object) activity, (Continuation) null, 2), 3);
                }
            }
            break;
            case 8:
            if (clickGate.allowClick()) {
                ((EntitlementChangedDialog) target).dismissDialog();
            }
            break;
            case 9:
            if (clickGate.allowClick()) {
                SheetFragment sheetFragment = (SheetFragment) target;
                sheetFragment.forgotPasswordOpened = true;
                FragmentStack fragmentStack = sheetFragment.fragmentManager();
                // The dialog is shown through the sheet's fragment manager before the sheet itself
                // is dismissed.
                new ForgotPasswordEmailDialog().showDialog(fragmentStack, ForgotPasswordEmailDialog.class.getName());
                sheetFragment.dismissSheet();
            }
            break;
            case 10:
            if (clickGate.allowClick()) {
                FriendInviteCodeActivity activity = (FriendInviteCodeActivity) target;
                Editable text = ((FriendInviteCodeBinding) activity.binding).inviteCodeInput.getText();
                String trimmed;
                String raw;
                // Null text becomes the empty string, which isValidCode then judges.
                if (text == null || (raw = text.toString()) == null || (trimmed = StringUtils.trim(raw).toString()) == null) {
                    trimmed = "";
                }
                // Locale.ROOT keeps the upper-casing the same whatever the device language is.
                String code = trimmed.toUpperCase(Locale.ROOT);
                if (!FriendInviteCodeActivity.isValidCode(code)) {
                    ToastUtils.show(activity.getString(R.string.mine_invite_code_invalid));
                } else {
                    // An earlier loading dialog is dismissed before the new one is stored, so only
                    // one is ever tracked.
                    activity.dismissLoadingDialog();
                    LoadingDialog loadingDialog = new LoadingDialog(activity, Objects.requireNonNull(activity.getString(R.string.mine_common_loading)));
                    loadingDialog.show();
                    activity.loadingDialog = loadingDialog;
                    Coroutines.launch(LifecycleHelper.scopeOf(activity), null, new InviteCodeSubmitBlock(code, activity, null), 3);
                }
            }
            break;
            case 11:
            if (clickGate.allowClick()) {
                ((IconMaskActivity) target).selectMask(IconMaskStyle.LOGO);
            }
            break;
            case 12:
            if (clickGate.allowClick()) {
                ((ClickHandler) target).handleClick(view);
            }
            break;
            case 13:
            if (clickGate.allowClick()) {
                ((LocalLogFragment) target).loadLogs();
            }
            break;
            case 14:
            if (clickGate.allowClick()) {
                MineServiceProvider.get().openLogViewer((MainHomeActivity) target);
            }
            break;
            case 15:
            if (clickGate.allowClick()) {
                ((NavActivity) target).finish();
            }
            break;
            case 16:
            if (clickGate.allowClick()) {
                NavBrowseActivity.refreshHot((NavBrowseActivity) target);
            }
            break;
            case 17:
            if (clickGate.allowClick()) {
                ((HeaderMarker) target).headerAction.invoke();
            }
            break;
            case 18:
            if (clickGate.allowClick()) {
                ((SettingsCallback) target).settingsAction.invoke();
            }
            break;
            case 19:
            if (clickGate.allowClick()) {
                ((FullSpanMarker) target).spanAction.invoke();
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
            case 23:
            if (clickGate.allowClick()) {
                ((ProxyConfigViewerActivity) target).finish();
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
            case 25:
            if (clickGate.allowClick()) {
                TicketCreateActivity ticketCreateActivity = (TicketCreateActivity) target;
                // Clicks are ignored while a submission is in flight or before a ticket type is
                // chosen.
                if (ticketCreateActivity.isSubmitting) {
                    return;
                }
                final TicketTypeItem ticketTypeItem = ticketCreateActivity.selectedTicketType;
                if (ticketTypeItem == null) {
                    return;
                }
                Editable text = ((TicketCreateBinding) ticketCreateActivity.binding).descriptionInput.getText();
                String obj;
                String obj2;
                String string2 = "";
                if (text != null && (obj = text.toString()) != null && (obj2 = StringUtils.trim(obj).toString()) != null) {
                    string2 = obj2;
                }
                // The description is trimmed first, so a whitespace-only text counts as empty.
                if (string2.length() == 0) {
                    ToastUtils.show(ticketCreateActivity.getString(R.string.mine_ticket_description_empty));
                    return;
                }
                // The old loading dialog is closed before the new one replaces it.
                Dialog dialog = ticketCreateActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ticketCreateActivity.loadingDialog = RegexUtils.launchWithLoading(ticketCreateActivity, LifecycleHelper.scopeOf(ticketCreateActivity), new CoroutineDispatchAdapter(ticketCreateActivity, ticketTypeItem, string2));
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
            case 27:
            if (clickGate.allowClick()) {
                ((DispatchingLambda) ((SettingsAdapter) target).onItemAction).invoke();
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
            // Kind 29, set by the WebViewActivity constructor.
            default:
            if (clickGate.allowClick()) {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                // The loading state is shown before the reload starts.
                webViewActivity.showLoading();
                WebView webView = webViewActivity.mWebView;
                webView.reload();
            }
            break;
        }
    }
}
