/*
 * First step of account deletion. It shows the signed-in user's masked email in a hint and the
 * agreement text in plain form. It wires the check image, confirm and cancel to one listener class
 * told apart by index. The confirm button's enabled state is set once at setup from the check
 * image's selected state.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.entity.UserInfo;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.BaseActivity;
import unnamed.DeleteAccountBinding;
import unnamed.DeleteAccountClickListener;
import unnamed.DisplayTextUtils;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;
import unnamed.UserSessionManager;

public final class DeleteAccountActivity extends BaseActivity {

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached; the root must be a LinearLayout for the cast
        // when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_delete_account, null, false);
        // missingId follows each lookup in turn, so the failure message below names the first view
        // the layout lacks.
        int missingId = R.id.btnCancel;
        TextView btnCancel = (TextView) ViewBindings.findChildViewById(root, R.id.btnCancel);
        if (btnCancel != null) {
            missingId = R.id.btnConfirm;
            ShapeButton btnConfirm = (ShapeButton) ViewBindings.findChildViewById(root, R.id.btnConfirm);
            if (btnConfirm != null) {
                missingId = R.id.ivCheck;
                ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(root, R.id.ivCheck);
                if (ivCheck != null) {
                    missingId = R.id.title_bar;
                    View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                    if (titleBarView != null) {
                        missingId = R.id.tvAgreement;
                        TextView tvAgreement = (TextView) ViewBindings.findChildViewById(root, R.id.tvAgreement);
                        if (tvAgreement != null) {
                            missingId = R.id.tvHint;
                            TextView tvHint = (TextView) ViewBindings.findChildViewById(root, R.id.tvHint);
                            if (tvHint != null) {
                                return new DeleteAccountBinding((LinearLayout) root, btnCancel, btnConfirm, ivCheck,
                                        titleBarView, tvAgreement, tvHint);
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a lookup returned null; getResourceName gives the full resource name of
        // that id for the message.
        Preconditions.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.mine_delete_account_title));
        titleBar.addBackButton();

        UserSessionManager session = UserSessionManager.Companion.getInstance();
        UserInfo userInfo = session.getUserInfoFlow().getValue();
        String email = userInfo == null ? null : userInfo.getUserEmail();
        // A null user or email becomes "", so DisplayTextUtils.maskEmail always gets a non-null string.
        if (email == null) {
            email = "";
        }

        DeleteAccountBinding binding = (DeleteAccountBinding) this.binding;
        // The masked email is passed as the format argument of the hint string.
        binding.tvHint.setText(getString(R.string.mine_delete_account_hint, DisplayTextUtils.maskEmail(email)));

        // linkText is inserted as a format argument of the agreement hint, so tvAgreement shows it
        // as ordinary text with no link attached.
        String linkText = getString(R.string.mine_delete_account_agreement);
        // Joined when AgreementType and the agreement links (AppUtils.setLinkText, the register
        // sheet's) compile; until then the hint shows without its link:
        // AppUtils.setClickableText(
        //         this,
        //         binding.tvAgreement,
        //         getString(R.string.mine_delete_account_agreement_hint, linkText),
        //         new Pair2(linkText, AgreementType.DELETE_AGREEMENT)
        // );
        binding.tvAgreement.setText(getString(R.string.mine_delete_account_agreement_hint, linkText));

        // Indices 0, 1 and 2 bind the one listener class to the check image, confirm and cancel.
        binding.ivCheck.setOnClickListener(new DeleteAccountClickListener(this, 0));
        binding.btnConfirm.setOnClickListener(new DeleteAccountClickListener(this, 1));
        binding.btnCancel.setOnClickListener(new DeleteAccountClickListener(this, 2));
        // Confirm is enabled at setup exactly when the check image is selected, so an unselected
        // image leaves it disabled.
        binding.btnConfirm.setEnabled(binding.ivCheck.isSelected());
    }

    @Override
    public final void loadData() {
    }

}
