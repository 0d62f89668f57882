/*
 * Handles taps for four controls of the promo award screen, with the branch picked by the action
 * number fixed at construction. Each branch first asks this listener's ClickGuard whether the tap
 * may go on, then reads state from the activity. Actions 0 and 1 copy the invite code to the
 * clipboard, and action 2 copies the built share text and shows a small styled dialog. Any other
 * action opens a full-screen share dialog whose QR image is rendered from the channel website URL.
 * When the needed data is missing, a branch shows a toast and stops.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import com.at.welnonix.export.main.IMainService;
import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.member.promo.PromoAwardActivity;
import com.at.arknetprod2.R;

public final class PromoAwardClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0, 1 and 2 are the copy actions, and any other value opens the
     * share dialog.
     */
    public final int action;
    public final PromoAwardActivity activity;
    public final ClickGuard clickThrottle;

    public PromoAwardClickListener(PromoAwardActivity promoAwardActivity, int i) {
        this.action = i;
        this.activity = promoAwardActivity;
        // All branches build a new ClickGuard, so no two listener instances share a guard object.
        switch (i) {
            case 0:
                this.clickThrottle = new ClickGuard();
                return;
            case 1:
                this.clickThrottle = new ClickGuard();
                return;
            case 2:
                this.clickThrottle = new ClickGuard();
                return;
            default:
                this.clickThrottle = new ClickGuard();
                return;
        }
    }

    /**
     * Every branch starts with the guard check, so a rejected tap does nothing and shows no toast.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        PromoAwardActivity promoAwardActivity = this.activity;
        ClickGuard clickGuard = this.clickThrottle;
        switch (i) {
            case 0:
                if (!clickGuard.allowClick()) {
                    return;
                }
                // The holder's value is cast to String and its length read, so it must hold a
                // non-null string; an empty code only shows the loading toast and nothing is
                // copied.
                if (((String) promoAwardActivity.inviteCode.getValue()).length() == 0) {
                    showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_code_loading));
                } else {
                    String code = ((String) promoAwardActivity.inviteCode.getValue());
                    // The clipboard service is fetched by its string name and cast; the clip label
                    // is the promo award title text, so all copy actions label their clips alike.
                    Object systemService = promoAwardActivity.getSystemService("clipboard");
                    ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText(promoAwardActivity.getString(R.string.promo_award_title), code));
                    showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_code_copied));
                }
                return;
            // Same result as action 0, written with early returns instead of an else.
            case 1:
                if (!clickGuard.allowClick()) {
                    return;
                }
                if (((String) promoAwardActivity.inviteCode.getValue()).length() == 0) {
                    showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_code_loading));
                    return;
                }
                String code2 = ((String) promoAwardActivity.inviteCode.getValue());
                Object systemService2 = promoAwardActivity.getSystemService("clipboard");
                ((ClipboardManager) systemService2).setPrimaryClip(ClipData.newPlainText(promoAwardActivity.getString(R.string.promo_award_title), code2));
                showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_code_copied));
                return;
            case 2:
                if (!clickGuard.allowClick()) {
                    return;
                }
                // Stops only when the invite code is empty and the custom share text is blank;
                // either one being present lets the branch go on to buildShareText.
                if (((String) promoAwardActivity.inviteCode.getValue()).length() == 0 && StringsKt.isBlank(promoAwardActivity.customShareText)) {
                    showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_code_loading));
                    return;
                }
                String shareText = promoAwardActivity.buildShareText();
                Object systemService3 = promoAwardActivity.getSystemService("clipboard");
                ((ClipboardManager) systemService3).setPrimaryClip(ClipData.newPlainText(promoAwardActivity.getString(R.string.promo_award_title), shareText));
                // A plain Dialog holding a single TextView carries the message, so it can have its
                // own background drawable and bold styling.
                Dialog dialog = new Dialog(promoAwardActivity);
                TextView textView = new TextView(dialog.getContext());
                textView.setText(promoAwardActivity.getString(R.string.promo_award_link_copied));
                // -1 as an ARGB colour int is opaque white.
                textView.setTextColor(-1);
                textView.setTextSize(13.0f);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(R.drawable.promo_award_link_toast_bg);
                // Padding is 16 dp horizontally and 8 dp vertically, converted to pixels by the
                // activity.
                textView.setPadding(promoAwardActivity.dpToPx(16), promoAwardActivity.dpToPx(8), promoAwardActivity.dpToPx(16), promoAwardActivity.dpToPx(8));
                dialog.setContentView(textView);
                // Not cancelable, so a back press cannot close it; the dialog is handed to the
                // runnable posted below.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(17170445);
                    window.clearFlags(2);
                    window.setGravity(17);
                    window.setLayout(-2, -2);
                }
                dialog.show();
                // The runnable is kept on the activity as pendingRunnable as well as posted,
                // giving the activity a reference to the pending work; it runs 1200 ms later on
                // the activity's main handler.
                DispatchRunnable dispatchRunnable = new DispatchRunnable(23, dialog);
                promoAwardActivity.pendingRunnable = dispatchRunnable;
                promoAwardActivity.mainHandler.postDelayed(dispatchRunnable, 1200);
                return;
            default:
                if (!clickGuard.allowClick()) {
                    return;
                }
                int defaultCode = PromoAwardActivity.DEFAULT_CODE;
                // An empty or whitespace-only website URL leads to the website-missing toast
                // before any dialog is built.
                String resolveChannelWebsiteUrl = IMainService.Companion.get().resolveChannelWebsiteUrl();
                if (StringsKt.isBlank(resolveChannelWebsiteUrl)) {
                    showToast(promoAwardActivity, promoAwardActivity.getString(R.string.promo_award_website_missing));
                    return;
                }
                Dialog dialog2 = new Dialog(promoAwardActivity);
                // The layout is inflated without a parent and is later set as the dialog's content
                // view.
                View dialogView = promoAwardActivity.getLayoutInflater().inflate(R.layout.dialog_promo_qr_share, null, false);
                // Holds the ID of the view being looked up, so after a break the exception names
                // the first view that was not found.
                int missingId;
                // Binds the share dialog's views; leaves the block on the first missing one.
                bindViews: {
                    missingId = R.id.actionRow;
                    if ((LinearLayout) ViewBindings.findChildViewById(dialogView, R.id.actionRow) == null) {
                        break bindViews;
                    }
                    missingId = R.id.btnInviteNow;
                    TextView btnInviteNow = (TextView) ViewBindings.findChildViewById(dialogView, R.id.btnInviteNow);
                    if (btnInviteNow == null) {
                        break bindViews;
                    }
                    missingId = R.id.btnSaveImage;
                    TextView btnSaveImage = (TextView) ViewBindings.findChildViewById(dialogView, R.id.btnSaveImage);
                    if (btnSaveImage == null) {
                        break bindViews;
                    }
                    missingId = R.id.contentPanel;
                    LinearLayout llContentPanel = (LinearLayout) ViewBindings.findChildViewById(dialogView, R.id.contentPanel);
                    if (llContentPanel == null) {
                        break bindViews;
                    }
                    // The inflated root is used as a FrameLayout and is passed to the binding
                    // twice, in the first and the fifth slot.
                    FrameLayout root = (FrameLayout) dialogView;
                    missingId = R.id.ivCardHero;
                    // Some views, such as the hero image, the share card, the action row and the
                    // message text, are only checked for presence and not kept.
                    if ((ImageView) ViewBindings.findChildViewById(dialogView, R.id.ivCardHero) == null) {
                        break bindViews;
                    }
                    missingId = R.id.ivQr;
                    ImageView ivQr = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.ivQr);
                    if (ivQr == null) {
                        break bindViews;
                    }
                    missingId = R.id.shareCard;
                    if ((LinearLayout) ViewBindings.findChildViewById(dialogView, R.id.shareCard) == null) {
                        break bindViews;
                    }
                    missingId = R.id.shareCardContainer;
                    FrameLayout flShareCardContainer = (FrameLayout) ViewBindings.findChildViewById(dialogView, R.id.shareCardContainer);
                    if (flShareCardContainer == null) {
                        break bindViews;
                    }
                    missingId = R.id.tvBrand;
                    AppCompatTextView tvBrand = (AppCompatTextView) ViewBindings.findChildViewById(dialogView, R.id.tvBrand);
                    if (tvBrand == null) {
                        break bindViews;
                    }
                    missingId = R.id.tvMessage;
                    if ((AppCompatTextView) ViewBindings.findChildViewById(dialogView, R.id.tvMessage) == null) {
                        break bindViews;
                    }
                    missingId = R.id.tvName;
                    TextView tvName = (TextView) ViewBindings.findChildViewById(dialogView, R.id.tvName);
                    if (tvName == null) {
                        break bindViews;
                    }
                    // Reached only when every required view was found; the binding is then shared
                    // with the listeners and the QR renderer.
                    DialogPromoQrShareBinding binding = new DialogPromoQrShareBinding(root, btnInviteNow, btnSaveImage, llContentPanel, root, ivQr, flShareCardContainer, tvBrand, tvName);
                    // The QR view starts empty; PromoQrRenderer receives the binding after the
                    // dialog is shown.
                    ivQr.setImageDrawable(null);
                    // A blank user name falls back to the promo award name string.
                    String resolveCurrentUserName = MineServiceLocator.get().getUserName();
                    if (StringsKt.isBlank(resolveCurrentUserName)) {
                        resolveCurrentUserName = promoAwardActivity.getString(R.string.promo_award_name);
                    }
                    tvName.setText(resolveCurrentUserName);
                    // The brand text shows the current invite code, which this branch does not
                    // check and so may be empty.
                    tvBrand.setText(((String) promoAwardActivity.inviteCode.getValue()));
                    // The root, the save button and the invite button each get their own listener
                    // holding the activity and binding; the root and invite listeners also hold
                    // the dialog.
                    root.setOnClickListener(new ItemClickListener(promoAwardActivity, dialog2, binding));
                    btnSaveImage.setOnClickListener(new ClickActionListener(promoAwardActivity, binding));
                    btnInviteNow.setOnClickListener(new InviteClickListener(promoAwardActivity, dialog2, binding));
                    dialog2.setContentView(root);
                    dialog2.setCancelable(true);
                    // A back press may cancel the dialog but an outside touch may not; the key
                    // listener is given the content panel as well as the dialog.
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.setOnKeyListener(new ShareDialogKeyListener(promoAwardActivity, dialog2, llContentPanel));
                    Window window2 = dialog2.getWindow();
                    if (window2 != null) {
                        window2.setBackgroundDrawableResource(17170445);
                        window2.setDimAmount(0.0f);
                        window2.setWindowAnimations(0);
                        window2.setLayout(-1, -1);
                        window2.setGravity(17);
                    }
                    // Before the dialog shows, the panel is made transparent and shifted down by
                    // the full screen height; the show listener receives both the panel and the
                    // root.
                    llContentPanel.setAlpha(0.0f);
                    llContentPanel.setTranslationY((float) promoAwardActivity.getResources().getDisplayMetrics().heightPixels);
                    dialog2.setOnShowListener(new ShareDialogShowListener(llContentPanel, root));
                    dialog2.show();
                    // Rendering is called after show, so the dialog is already showing when it
                    // begins.
                    PromoQrRenderer.render(resolveChannelWebsiteUrl, promoAwardActivity, dialog2, binding);
                    return;
                }
                // Reached only through a break from bindViews; getResourceName turns the stored ID
                // into its resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
        }
    }

    /**
     * Short-duration toast with the activity as its context.
     */
    private static void showToast(PromoAwardActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
