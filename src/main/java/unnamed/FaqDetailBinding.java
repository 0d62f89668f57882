/*
 * Holds the views of an FAQ detail screen as typed fields. These are the question and answer text,
 * a web view, and a helpful and a not-helpful button, each with its own icon and label. The
 * constructor only stores the references, and getRoot returns the outer LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.altemex.widget.FixWebView;

/** Binding of activity_faq_detail; FaqDetailActivity looks its views up in createBinding. */
public final class FaqDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Each button is a LinearLayout, and its icon and label are separate fields, so the tappable
     * container, the icon and the text can each be changed on their own.
     */
    public final LinearLayout btnHelpful;
    public final LinearLayout btnNotHelpful;
    public final ImageView ivHelpful;
    public final ImageView ivNotHelpful;
    /**
     * titleBar is held as a plain View, so using its own type's methods requires a cast.
     */
    public final View titleBar;
    public final TextView tvAnswer;
    public final TextView tvHelpful;
    public final TextView tvNotHelpful;
    public final TextView tvQuestion;
    public final FixWebView webView;

    public FaqDetailBinding(LinearLayout rootView, LinearLayout btnHelpful, LinearLayout btnNotHelpful, ImageView ivHelpful,
                            ImageView ivNotHelpful, View titleBar, TextView tvAnswer, TextView tvHelpful, TextView tvNotHelpful,
                            TextView tvQuestion, FixWebView webView) {
        this.rootView = rootView;
        this.btnHelpful = btnHelpful;
        this.btnNotHelpful = btnNotHelpful;
        this.ivHelpful = ivHelpful;
        this.ivNotHelpful = ivNotHelpful;
        this.titleBar = titleBar;
        this.tvAnswer = tvAnswer;
        this.tvHelpful = tvHelpful;
        this.tvNotHelpful = tvNotHelpful;
        this.tvQuestion = tvQuestion;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
