package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.faq.FaqDetailActivity;

/** The FAQ detail's feedback buttons: kind 0 marks the answer helpful (1), kind 1 not helpful (2). */
public final class FeedbackClickListener implements View.OnClickListener {
    public final FaqDetailActivity activity;
    public final int kind;

    public FeedbackClickListener(FaqDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        FaqDetailActivity.applyFeedback(this.activity, this.kind == 0 ? 1 : 2);
    }
}
