package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.at.welnonix.mine.widget.ClickThroughShapeButton;
import com.at.welnonix.mine.widget.InputEditText;

public final class MemberFormBinding implements androidx.viewbinding.ViewBinding {
    public final InputEditText etPassword;
    public final FrameLayout codeRow;
    public final InputEditText etInviteCode;
    public final ImageView ivRegisterCheck;
    public final InputEditText etUsername;
    public final TextView tvAgreement;
    public final TextView tvErrorCode;
    public final TextView tvErrorEmail;
    public final TextView tvErrorInvite;
    public final TextView tvErrorPassword;
    public final TextView tvErrorUsername;
    public final TextView tvLogin;
    public final TextView tvWelcome;
    public final ProgressBar progressBar;
    public final InputEditText etCode;
    public final InputEditText etEmail;
    public final LinearLayout rootView;
    public final ClickThroughShapeButton btnNext;
    public final TextView btnSendCode;

    /**
     * Arguments are positional, and many share a type. Passing the five InputEditText or nine
     * TextView arguments in a different order still compiles, but it binds the wrong views. The
     * first TextView is the title, and the remaining eight become tvAgreement to tvWelcome in order.
     */
    public MemberFormBinding(LinearLayout linearLayout, ClickThroughShapeButton clickThroughShapeButton, TextView textView, FrameLayout frameLayout, InputEditText inputEditText, InputEditText inputEditText2, InputEditText inputEditText3, InputEditText inputEditText4, InputEditText inputEditText5, ImageView imageView, ProgressBar progressBar, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = linearLayout;
        this.btnNext = clickThroughShapeButton;
        this.btnSendCode = textView;
        this.codeRow = frameLayout;
        this.etCode = inputEditText;
        this.etEmail = inputEditText2;
        this.etInviteCode = inputEditText3;
        this.etPassword = inputEditText4;
        this.etUsername = inputEditText5;
        this.ivRegisterCheck = imageView;
        this.progressBar = progressBar;
        this.tvAgreement = textView2;
        this.tvErrorCode = textView3;
        this.tvErrorEmail = textView4;
        this.tvErrorInvite = textView5;
        this.tvErrorPassword = textView6;
        this.tvErrorUsername = textView7;
        this.tvLogin = textView8;
        this.tvWelcome = textView9;
    }

    @Override
    public final View getRoot() {
        // The root is the LinearLayout passed first to the constructor, not the codeRow
        // FrameLayout.
        return this.rootView;
    }
}
