/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor stores its
 * argument in target and fixes kind, and onClick switches on kind, casts target back to the
 * matching type and runs that screen's action. Every branch first asks this instance's clickGate
 * whether the click may go ahead, so a refused click does nothing. Most branches make one call,
 * such as dismissing a dialog or finishing an activity. The change-password, invite-code and
 * ticket branches read and validate text input before starting background work.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import com.at.welnonix.export.marketing.AdBannerView;
import com.at.welnonix.export.mine.IMineService;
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
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Debounced click listener; the constructor used picks the target and the action a click runs.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Held as Object and cast back in onClick according to kind. Both fields are final and set
     * together only in the constructors, so the cast in each branch matches the type that
     * constructor accepted.
     */
    public final Object target;
    /**
     * One gate per dispatcher instance, so separate listeners built for different views are gated
     * independently of each other.
     */
    public final ClickGuard clickGate = new ClickGuard();
    /**
     * Selects the onClick branch. Values 0 to 28 have their own case, and 29 (WebViewActivity) is
     * served by the default branch, so any other value would also be cast to WebViewActivity.
     * The cases whose classes wait, with their constructors, are in ClickDispatcherCases (pending).
     */
    public final int kind;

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

    /**
     * Any Context reaches this overload unless a more specific overload applies, because Java
     * overload resolution prefers the most specific parameter type.
     */
    public ClickDispatcher(Context value) {
        kind = 5;
        target = value;
    }

    public ClickDispatcher(LocalLogFragment value) {
        kind = 13;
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

    /**
     * The kind set here has no case of its own, so these clicks run the default branch.
     */
    public ClickDispatcher(WebViewActivity value) {
        kind = 29;
        target = value;
    }

    public ClickDispatcher(MainHomeActivity value) {
        kind = 14;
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

    public ClickDispatcher(SettingsAdapter value) {
        kind = 27;
        target = value;
    }

    @Override
    public final void onClick(View view) {
        // Branches that return early, such as the ticket checks, leave onClick entirely, not just
        // the switch.
        switch (kind) {
            case 4:
            if (clickGate.allowClick()) {
                ((AnnouncementDialog) target).dismissAllowingStateLoss();
            }
            break;
            case 5:
            if (clickGate.allowClick()) {
                // The export runs on a new thread so it stays off the thread that delivered the
                // click.
                new Thread(new LogExportTask((Context) target, 0)).start();
            }
            break;
            case 7:
            if (clickGate.allowClick()) {
                // Errors from a previous attempt are cleared first, so only problems found in this
                // pass stay visible.
                ChangePasswordActivity activity = (ChangePasswordActivity) target;
                ChangePasswordBinding binding = (ChangePasswordBinding) activity.binding;
                binding.etOldPassword.setInputValid(true);
                binding.etNewPassword.setInputValid(true);
                binding.etConfirmPassword.setInputValid(true);
                binding.tvOldPasswordError.setVisibility(View.GONE);
                binding.tvNewPasswordError.setVisibility(View.GONE);
                binding.tvConfirmPasswordError.setVisibility(View.GONE);
                Editable oldText = binding.etOldPassword.getText();
                String oldPassword;
                // A missing Editable becomes an empty string, which the blank checks below then
                // report as an empty field.
                if (oldText == null || (oldPassword = oldText.toString()) == null) {
                    oldPassword = "";
                }
                Editable newText = binding.etNewPassword.getText();
                String newPassword;
                if (newText == null || (newPassword = newText.toString()) == null) {
                    newPassword = "";
                }
                Editable confirmText = binding.etConfirmPassword.getText();
                String confirmPassword;
                if (confirmText == null || (confirmPassword = confirmText.toString()) == null) {
                    confirmPassword = "";
                }
                boolean hasError;
                // All three fields are checked without stopping at the first failure, so every
                // problem is shown at once.
                if (StringsKt.isBlank(oldPassword)) {
                    InputEditText input = binding.etOldPassword;
                    TextView label = binding.tvOldPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_old_hint));
                    hasError = true;
                } else {
                    hasError = false;
                }
                if (StringsKt.isBlank(newPassword)) {
                    InputEditText input = binding.etNewPassword;
                    TextView label = binding.tvNewPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_new_hint_single));
                    hasError = true;
                } else {
                    // 8 to 16 characters with at least two of: uppercase, lowercase, digit.
                    boolean strong = false;
                    // For example, "abcdefgh" scores 1 (lowercase only) and fails. "Abcdefgh"
                    // scores 2 and passes. "Ab1" fails on length before any counting.
                    if (newPassword.length() >= 8 && newPassword.length() <= 16) {
                        int categories = 0;
                        // Each loop breaks at its first match, so each character class adds at
                        // most one and the score ranges from 0 to 3.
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
                        InputEditText input = binding.etNewPassword;
                        TextView label = binding.tvNewPasswordError;
                        ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_invalid));
                        hasError = true;
                    }
                }
                // Blank-confirm and mismatch cases keep invalid true. Only when confirmation is
                // filled and consistent does the earlier hasError decide.
                boolean invalid = true;
                if (StringsKt.isBlank(confirmPassword)) {
                    InputEditText input = binding.etConfirmPassword;
                    TextView label = binding.tvConfirmPasswordError;
                    ChangePasswordActivity.showFieldError(input, label, activity.getString(R.string.mine_change_password_confirm_hint_single));
                } else if (!StringsKt.isBlank(newPassword) && !newPassword.equals(confirmPassword)) {
                    String mismatch = activity.getString(R.string.mine_change_password_mismatch);
                    ChangePasswordActivity.showFieldError(binding.etNewPassword, binding.tvNewPasswordError, mismatch);
                    ChangePasswordActivity.showFieldError(binding.etConfirmPassword, binding.tvConfirmPasswordError, mismatch);
                } else {
                    invalid = hasError;
                }
                if (!invalid) {
                    // Launched in the activity's lifecycleScope, so the request is cancelled with
                    // the activity's lifecycle. It only runs when every field passed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangePasswordBlock(oldPassword, (Serializable) newPassword, (Object) activity, (Continuation) null));
                }
            }
            break;
            case 8:
            if (clickGate.allowClick()) {
                ((EntitlementChangedDialog) target).dismissAllowingStateLoss();
            }
            break;
            case 9:
            if (clickGate.allowClick()) {
                SheetFragment sheetFragment = (SheetFragment) target;
                // The flag is set before the sheet is dismissed, so code reacting to the dismissal
                // can see that the forgot-password dialog was opened.
                sheetFragment.forgotPasswordOpened = true;
                // The fragment manager is taken from the sheet before dismissSheet runs, so the
                // new dialog is shown while the sheet is still attached.
                FragmentManager fragmentStack = sheetFragment.fragmentManager();
                new ForgotPasswordEmailDialog().show(fragmentStack, ForgotPasswordEmailDialog.class.getName());
                sheetFragment.dismissSheet();
            }
            break;
            case 10:
            if (clickGate.allowClick()) {
                FriendInviteCodeActivity activity = (FriendInviteCodeActivity) target;
                Editable text = ((InviteCodeBinding) activity.binding).etInviteCode.getText();
                String trimmed;
                String raw;
                // Trimming and upper-casing with Locale.ROOT means " ab12cd " becomes "AB12CD"
                // regardless of the device language's case rules.
                if (text == null || (raw = text.toString()) == null || (trimmed = StringsKt.trim(raw).toString()) == null) {
                    trimmed = "";
                }
                String code = trimmed.toUpperCase(Locale.ROOT);
                if (!FriendInviteCodeActivity.isValidInviteCode(code)) {
                    ContinuationUtils.showToast(activity.getString(R.string.mine_invite_code_invalid));
                } else {
                    // Any existing progress dialog is dismissed before the new one is stored in
                    // progressDialog, so only one stays referenced.
                    activity.dismissProgressDialog();
                    LoadingDialog loadingDialog = new LoadingDialog(activity, Objects.requireNonNull(activity.getString(R.string.mine_common_loading)));
                    loadingDialog.show();
                    activity.progressDialog = loadingDialog;
                    new InviteCodeSubmitBlock(code, activity).start();
                }
            }
            break;
            case 11:
            if (clickGate.allowClick()) {
                ((IconMaskActivity) target).applyIconStyle(IconMaskType.LOGO);
            }
            break;
            case 13:
            if (clickGate.allowClick()) {
                ((LocalLogFragment) target).loadLogs();
            }
            break;
            case 14:
            if (clickGate.allowClick()) {
                // The log viewer is opened through the mine service, with the home activity passed
                // as the host.
                IMineService.get().openLogViewer((MainHomeActivity) target);
            }
            break;
            case 15:
            if (clickGate.allowClick()) {
                ((NavActivity) target).finish();
            }
            break;
            case 16:
            if (clickGate.allowClick()) {
                // A static helper receives the activity as its argument.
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
            case 23:
            if (clickGate.allowClick()) {
                ((ProxyConfigViewerActivity) target).finish();
            }
            break;
            case 25:
            if (clickGate.allowClick()) {
                TicketCreateActivity ticketCreateActivity = (TicketCreateActivity) target;
                // A click while a submission is in progress, or before a ticket type is chosen, is
                // ignored without feedback.
                if (ticketCreateActivity.isSubmitting) {
                    return;
                }
                final TicketTypeItem ticketTypeItem = ticketCreateActivity.selectedTicketType;
                if (ticketTypeItem == null) {
                    return;
                }
                Editable text = ((TicketBinding) ticketCreateActivity.binding).etDescription.getText();
                String obj;
                String obj2;
                String string2 = "";
                // The description is trimmed, so whitespace-only input counts as empty and shows a
                // toast instead of submitting.
                if (text != null && (obj = text.toString()) != null && (obj2 = StringsKt.trim(obj).toString()) != null) {
                    string2 = obj2;
                }
                if (string2.length() == 0) {
                    ContinuationUtils.showToast(ticketCreateActivity.getString(R.string.mine_ticket_description_empty));
                    return;
                }
                // The previous loading dialog is dismissed before its reference is replaced, so an
                // earlier one is not left on screen.
                Dialog dialog = ticketCreateActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The verify dialog gets a launcher bound to the activity's lifecycleScope and an
                // adapter carrying the chosen type and the trimmed description. The returned
                // dialog is kept so the next click can dismiss it.
                ticketCreateActivity.loadingDialog = DialogFactory.showSecurityVerifyDialog(ticketCreateActivity, new ScopeLauncher(LifecycleOwnerKt.getLifecycleScope(ticketCreateActivity)), new CoroutineDispatchAdapter(ticketCreateActivity, ticketTypeItem, string2), ticketCreateActivity.getDrawable(R.drawable.common_default_loading));
            }
            break;
            case 27:
            // The titles field of the adapter is invoked as a no-argument function.
            if (clickGate.allowClick()) {
                ((Function0) ((SettingsAdapter) target).titles).invoke();
            }
            break;
            default:
            if (clickGate.allowClick()) {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                // The loading state is shown before reload starts, so the user sees progress while
                // the page fetches again.
                webViewActivity.showLoading();
                WebView webView = webViewActivity.mWebView;
                webView.reload();
            }
            break;
        }
    }
}
