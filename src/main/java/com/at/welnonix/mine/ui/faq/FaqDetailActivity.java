/*
 * Shows one FAQ question and its answer, both taken from intent extras, and records a helpful or
 * not-helpful vote for it. initData renders the answer as styled HTML in a WebView or as plain
 * text. It then runs a one-time move of old votes from SharedPreferences into the PrefsHolder
 * store, loads the stored vote and paints the buttons. applyFeedback toggles the vote, saves it
 * under a key built from the question id (or the title when the id is blank) and repaints through
 * updateFeedbackViews. The WebView is destroyed in onDestroy.
 */
package com.at.welnonix.mine.ui.faq;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;
import com.altemex.widget.FixWebView;

import android.widget.Toast;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Map;

import kotlin.text.StringsKt;
import unnamed.ActionHandler4;
import unnamed.BaseActivity;
import unnamed.FaqDetailBinding;
import unnamed.FeedbackClickListener;
import unnamed.MmkvPreferences;
import unnamed.PrefsHolder;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;

public final class FaqDetailActivity extends BaseActivity {

    public int feedbackState = 0;  // 0 = none, 1 = helpful, 2 = not helpful
    /**
     * Both colours are resolved in initData before updateFeedbackViews first runs.
     */
    public int primaryColor;
    public int secondaryColor;
    /**
     * Empty defaults keep the feedback key from ever containing null.
     */
    public String questionId = "";
    public String questionTitle = "";

    @Override
    public final ViewBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_faq_detail, null, false);
        // missingId is advanced before each lookup, so the error names the first view that is
        // absent.
        int missingId = R.id.btnHelpful;
        LinearLayout btnHelpful = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnHelpful);
        if (btnHelpful != null) {
            missingId = R.id.btnNotHelpful;
            LinearLayout btnNotHelpful = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnNotHelpful);
            if (btnNotHelpful != null) {
                missingId = R.id.ivHelpful;
                ImageView ivHelpful = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHelpful);
                if (ivHelpful != null) {
                    missingId = R.id.ivNotHelpful;
                    ImageView ivNotHelpful = (ImageView) ViewBindings.findChildViewById(view, R.id.ivNotHelpful);
                    if (ivNotHelpful != null) {
                        missingId = R.id.title_bar;
                        View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                        if (titleBarView != null) {
                            missingId = R.id.tvAnswer;
                            TextView tvAnswer = (TextView) ViewBindings.findChildViewById(view, R.id.tvAnswer);
                            if (tvAnswer != null) {
                                missingId = R.id.tvHelpful;
                                TextView tvHelpful = (TextView) ViewBindings.findChildViewById(view, R.id.tvHelpful);
                                if (tvHelpful != null) {
                                    missingId = R.id.tvNotHelpful;
                                    TextView tvNotHelpful = (TextView) ViewBindings.findChildViewById(view, R.id.tvNotHelpful);
                                    if (tvNotHelpful != null) {
                                        missingId = R.id.tvQuestion;
                                        TextView tvQuestion = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion);
                                        if (tvQuestion != null) {
                                            missingId = R.id.webView;
                                            FixWebView webView = (FixWebView) ViewBindings.findChildViewById(view, R.id.webView);
                                            if (webView != null) {
                                                return new FaqDetailBinding((LinearLayout) view, btnHelpful, btnNotHelpful,
                                                        ivHelpful, ivNotHelpful, titleBarView, tvAnswer, tvHelpful,
                                                        tvNotHelpful, tvQuestion, webView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        this.titleBar.setTitle(this.getString(R.string.mine_faq_detail_title));
        this.titleBar.addBackButton();

        String stringExtra = this.getIntent().getStringExtra("extra_question_id");
        // Missing extras become empty strings rather than null.
        this.questionId = stringExtra != null ? stringExtra : "";
        String stringExtra2 = this.getIntent().getStringExtra("extra_question_title");
        this.questionTitle = stringExtra2 != null ? stringExtra2 : "";
        String stringExtra3 = this.getIntent().getStringExtra("extra_question_answer");
        String answer = stringExtra3 != null ? stringExtra3 : "";

        ((FaqDetailBinding) this.binding).tvQuestion.setText(this.questionTitle);

        // HTML answers are rendered in the WebView; plain text goes to the TextView.
        if (StringsKt.contains(answer, '<', false)) {
            // Any '<' in the answer counts as HTML, so plain text that contains a less-than sign
            // also goes to the WebView.
            FaqDetailBinding htmlBinding = (FaqDetailBinding) this.binding;
            htmlBinding.tvAnswer.setVisibility(View.GONE);
            FixWebView webView = htmlBinding.webView;
            webView.setVisibility(View.VISIBLE);
            // Colour 0 is fully transparent, so the activity background shows behind the page.
            webView.setBackgroundColor(0);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            // The answer replaces the __CONTENT__ placeholder in a fixed template whose CSS sets
            // body text to 14px, headings to 15px and caps media at the page width.
            String html = StringsKt.replace(
                    "\n            <!DOCTYPE html><html><head>\n            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">\n            <style>\n                body { margin: 0; padding: 0; color: #333; background: transparent; font-size: 14px; line-height: 1.6; word-break: break-word; }\n                h1, h2, h3, h4, h5 { font-size: 15px; font-weight: bold; margin: 0.6em 0 0.3em; }\n                p, div, span, li, td, th { font-size: inherit; }\n                img, video, iframe { max-width: 100%; width: auto; height: auto; }\n            </style>\n            </head><body>__CONTENT__</body></html>\n        ",
                    "__CONTENT__", answer, false
            );
            // A null base URL with text/html in UTF-8 renders the built string directly.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            ((FaqDetailBinding) this.binding).webView.setVisibility(View.GONE);
            ((FaqDetailBinding) this.binding).tvAnswer.setText(answer);
        }

        FaqDetailBinding b = (FaqDetailBinding) this.binding;
        this.primaryColor = this.getColor(R.color.mine_text_primary);
        this.secondaryColor = this.getColor(R.color.mine_text_secondary);

        // One-time migration: merge legacy SharedPreferences("faq_feedback") into
        // the preference store, then wipe. Gated by the flag key "faq_feedback.migrated".
        ActionHandler4 migrator = new ActionHandler4(5);
        MmkvPreferences store = PrefsHolder.getInstance();
        if (!store.getBoolean("faq_feedback.migrated", false)) {
            // Mode 0 is private mode.
            SharedPreferences legacy = this.getApplicationContext().getSharedPreferences("faq_feedback", 0);
            Map<String, ?> entries = legacy.getAll();
            // An empty legacy file skips the migrator but still sets the flag and is cleared, so
            // the check is not repeated on later opens.
            if (!entries.isEmpty()) {
                migrator.invoke(legacy);
            }
            store.putBoolean("faq_feedback.migrated", true);
            legacy.edit().clear().apply();
        }
        // Key example: id q7 gives faq_feedback.q7; a blank id falls back to the title, and if
        // both are blank the key is just faq_feedback.
        String key = "faq_feedback." + (StringsKt.isBlank(this.questionId) ? this.questionTitle : this.questionId);
        // A missing entry reads as 0, meaning no vote.
        this.feedbackState = PrefsHolder.getInstance().getInt(key, 0);
        this.updateFeedbackViews();

        // Each button gets its own FeedbackClickListener, told apart by index 0 or 1.
        b.btnHelpful.setOnClickListener(new FeedbackClickListener(this, 0));
        b.btnNotHelpful.setOnClickListener(new FeedbackClickListener(this, 1));
    }

    @Override
    public final void loadData() {
    }

    public static final void applyFeedback(FaqDetailActivity activity, int state) {
        int previousState = activity.feedbackState;
        // Choosing the active vote again clears it: state 1 over a previous 1 gives 0, while state
        // 2 over a previous 1 gives 2.
        int newState = previousState == state ? 0 : state;
        activity.feedbackState = newState;
        String key = "faq_feedback." + (StringsKt.isBlank(activity.questionId) ? activity.questionTitle : activity.questionId);
        PrefsHolder.getInstance().putInt(key, newState);
        activity.updateFeedbackViews();
        // The thanks toast shows only on a move from no vote to a vote, not when switching or
        // clearing.
        if (newState != 0 && previousState == 0) {
            String n = activity.getString(R.string.mine_faq_feedback_thanks);
            Toast.makeText(activity, n, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        ((FaqDetailBinding) this.binding).webView.destroy();
        super.onDestroy();
    }

    /**
     * Repaints from a neutral base: both icons unfiltered, both labels in the secondary colour,
     * both buttons fully opaque.
     */
    public final void updateFeedbackViews() {
        FaqDetailBinding b = (FaqDetailBinding) this.binding;
        int state = this.feedbackState;
        // Helpful button
        b.ivHelpful.clearColorFilter();
        b.tvHelpful.setTextColor(this.secondaryColor);
        // Not helpful button
        b.ivNotHelpful.clearColorFilter();
        b.tvNotHelpful.setTextColor(this.secondaryColor);

        b.btnHelpful.setAlpha(1.0F);
        b.btnNotHelpful.setAlpha(1.0F);
        // Both buttons stay enabled in every state, so a vote can always be changed or cleared.
        b.btnHelpful.setEnabled(true);
        b.btnNotHelpful.setEnabled(true);

        // State 0, or any value other than 1 or 2, keeps the neutral look; 1 or 2 highlights that
        // button in the primary colour and dims the other to half opacity.
        switch (state) {
            case 0:
                return;
            case 1:
                b.ivHelpful.setColorFilter(this.primaryColor);
                b.tvHelpful.setTextColor(this.primaryColor);
                b.btnNotHelpful.setAlpha(0.5F);
                break;
            case 2:
                b.ivNotHelpful.setColorFilter(this.primaryColor);
                b.tvNotHelpful.setTextColor(this.primaryColor);
                b.btnHelpful.setAlpha(0.5F);
                break;
        }

    }
}
