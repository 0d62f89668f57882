package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.at.welnonix.mine.widget.ClickThroughShapeButton;
import com.at.welnonix.mine.widget.InputEditText;

public final class MemberFormBinding implements LayoutBinding {
    public final InputEditText cardInput;
    public final FrameLayout container;
    public final InputEditText emailInput;
    public final ImageView iconView;
    public final InputEditText codeInput;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final ProgressBar loadingView;
    public final InputEditText nameInput;
    public final InputEditText phoneInput;
    public final LinearLayout rootView;
    public final ClickThroughShapeButton submitButton;
    public final TextView titleView;

    /**
     * Arguments are positional, and many share a type. Passing the five InputEditText or nine
     * TextView arguments in a different order still compiles, but it binds the wrong views. The
     * first TextView is the title, and the remaining eight become label1 to label8 in order.
     */
    public MemberFormBinding(LinearLayout linearLayout, ClickThroughShapeButton clickThroughShapeButton, TextView textView, FrameLayout frameLayout, InputEditText inputEditText, InputEditText inputEditText2, InputEditText inputEditText3, InputEditText inputEditText4, InputEditText inputEditText5, ImageView imageView, ProgressBar progressBar, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = linearLayout;
        this.submitButton = clickThroughShapeButton;
        this.titleView = textView;
        this.container = frameLayout;
        this.nameInput = inputEditText;
        this.phoneInput = inputEditText2;
        this.emailInput = inputEditText3;
        this.cardInput = inputEditText4;
        this.codeInput = inputEditText5;
        this.iconView = imageView;
        this.loadingView = progressBar;
        this.label1 = textView2;
        this.label2 = textView3;
        this.label3 = textView4;
        this.label4 = textView5;
        this.label5 = textView6;
        this.label6 = textView7;
        this.label7 = textView8;
        this.label8 = textView9;
    }

    @Override
    public final View getRoot() {
        // The root is the LinearLayout passed first to the constructor, not the container
        // FrameLayout.
        return this.rootView;
    }
}
