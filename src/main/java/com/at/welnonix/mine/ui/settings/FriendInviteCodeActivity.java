/*
 * Screen for entering a friend's invite code. The confirm button is enabled and fully opaque only
 * while the text passes the code check. That check runs once at setup and again through a text
 * watcher on the input. Taps on confirm go to a click dispatcher, and
 * InviteCodeSubmitBlock.collectBoundCode is started with this activity at the end of initData. The
 * progress dialog field is dismissed and cleared before the base class is destroyed.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.EdgeToEdgeHelper;
import unnamed.InviteCodeBinding;
import unnamed.InviteCodeTextWatcher;
import unnamed.LoadingDialog;
import unnamed.Preconditions;
import unnamed.InviteCodeSubmitBlock;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FriendInviteCodeActivity extends BaseActivity {

    public LoadingDialog progressDialog;

    @Override
    public final void setupWindow() {
        super.setupWindow();
        EdgeToEdgeHelper.setLightStatusBar(this, true);
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached; the root must be a LinearLayout for the cast
        // when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_friend_invite_code, null, false);
        // missingId follows each lookup, so the message below names the first missing view.
        int missingId = R.id.btnConfirm;
        TextView btnConfirm = (TextView) ViewBindings.findChildViewById(root, R.id.btnConfirm);
        if (btnConfirm != null) {
            missingId = R.id.etInviteCode;
            EditText etInviteCode = (EditText) ViewBindings.findChildViewById(root, R.id.etInviteCode);
            if (etInviteCode != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                if (titleBarView != null) {
                    missingId = R.id.tvTip;
                    TextView tvTip = (TextView) ViewBindings.findChildViewById(root, R.id.tvTip);
                    if (tvTip != null) {
                        return new InviteCodeBinding((LinearLayout) root, btnConfirm, etInviteCode, titleBarView, tvTip);
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.mine_friend_invite_code_title));
        titleBar.addBackButton();

        InviteCodeBinding binding = (InviteCodeBinding) this.binding;
        // The watcher receives index 1 and this activity, which gives it access to
        // updateConfirmButton.
        binding.etInviteCode.addTextChangedListener(new InviteCodeTextWatcher(1, this));
        binding.btnConfirm.setOnClickListener(new ClickDispatcher(this));
        // Evaluated once with the current text, so the button state is right before any typing,
        // for example when the field already holds text.
        updateConfirmButton(binding.etInviteCode.getText());

        InviteCodeSubmitBlock.collectBoundCode(this);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before the base teardown runs.
        dismissProgressDialog();
        super.onDestroy();
    }

    public final void updateConfirmButton(CharSequence input) {
        // Null input becomes the empty string, which fails the length check, so the button is
        // disabled.
        String code = input == null ? "" : input.toString();
        boolean enabled = isValidInviteCode(code);
        InviteCodeBinding binding = (InviteCodeBinding) this.binding;
        binding.btnConfirm.setEnabled(enabled);
        // A disabled button is drawn at 40% opacity and an enabled one at full opacity.
        binding.btnConfirm.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The field is nulled whether or not a dialog existed, so repeated calls do nothing
        // further.
        progressDialog = null;
    }

    // Accepts exactly 10 characters, each an uppercase letter A-Z or a digit.
    public static boolean isValidInviteCode(String code) {
        // Length is checked first, so "ABC" is rejected before any character is read; code must
        // not be null.
        if (code.length() != 10) {
            return false;
        }
        for (int index = 0; index < code.length(); index++) {
            char ch = code.charAt(index);
            // '[' is the character after 'Z' and ':' the one after '9', so both bounds are
            // exclusive, and a character is rejected only when it lies outside both ranges.
            // Example: 'Q' and '7' pass, while 'q' and '-' fail.
            if (('A' > ch || ch >= '[') && ('0' > ch || ch >= ':')) {
                return false;
            }
        }
        return true;
    }

}
