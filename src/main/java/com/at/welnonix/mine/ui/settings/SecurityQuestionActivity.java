/*
 * Lets the user pick three security questions from a shared list and type an answer for each.
 * selectedQuestions holds the question for each of the three slots. initData fills it with the
 * first three list entries and shows them in the matching TextViews, which getQuestionView maps by
 * slot index. openQuestionPicker opens a bottom sheet for one slot and passes it the full list,
 * that slot's current question and the questions held by the other slots. The sheet's result comes
 * back through the fragment result key registered in initData.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeEditText;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import unnamed.BaseActivity;
import unnamed.DispatchingLambda;
import unnamed.Preconditions;
import unnamed.QuestionPickResultListener;
import unnamed.SecurityQuestionBinding;
import unnamed.SecurityQuestionClickListener;
import unnamed.SecurityQuestionPickerSheet;
import unnamed.StatusBarUtils;

public final class SecurityQuestionActivity extends BaseActivity {

    public static final int FLAG_NONE = 0;

    /**
     * Computed on first use; it seeds the slots and is also the full list passed to every picker.
     */
    public final Lazy lazyQuestions = LazyKt.lazy(new DispatchingLambda(1, this));

    /**
     * One entry per slot, indexed 0 to 2 as in getQuestionView; a slot stays null if the list has
     * fewer than three questions.
     */
    public final String[] selectedQuestions = new String[3];

    /**
     * Expects i10 in 0..2 because it indexes selectedQuestions directly; for example, with slots
     * [A, B, C] and i10 = 1, the sheet gets current_question B and unavailable_questions [A, C].
     */
    public static final void openQuestionPicker(SecurityQuestionActivity securityQuestionActivity, int i10) {
        FragmentManager fragmentManager = securityQuestionActivity.getSupportFragmentManager();
        fragmentManager.getClass();

        List questions = (List) securityQuestionActivity.lazyQuestions.getValue();
        String current = securityQuestionActivity.selectedQuestions[i10];

        List others = new ArrayList();

        int i11 = 0;
        // Skips the target slot and any empty slot, so only questions held by the other slots are
        // collected.
        for (String str : securityQuestionActivity.selectedQuestions) {
            int i12 = i11 + 1;
            if (i11 != i10 && str != null) others.add(str);
            i11 = i12;
        }

        List unavailables = new ArrayList();
        for (Object obj : others) {
            if (obj != null) unavailables.add(obj);
        }

        questions.getClass();
        SecurityQuestionPickerSheet sheet = new SecurityQuestionPickerSheet();
        Bundle args = new Bundle();
        args.putInt("target_index", i10);
        // The lists are copied into new ArrayLists because putStringArrayList takes that type.
        args.putStringArrayList("questions", new ArrayList(questions));
        args.putString("current_question", current);
        args.putStringArrayList("unavailable_questions", new ArrayList(unavailables));
        sheet.setArguments(args);
        // The sheet's class name is used as the fragment tag.
        sheet.show(fragmentManager, SecurityQuestionPickerSheet.class.getName());
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_security_question, null, false);
        // Tracks the id of the view being looked up so a missing one can be reported.
        int missingId = R.id.etAnswer1;
        ShapeEditText answer1 = (ShapeEditText) ViewBindings.findChildViewById(view, R.id.etAnswer1);
        if (answer1 != null) {
            missingId = R.id.etAnswer2;
            ShapeEditText answer2 = (ShapeEditText) ViewBindings.findChildViewById(view, R.id.etAnswer2);
            if (answer2 != null) {
                missingId = R.id.etAnswer3;
                ShapeEditText answer3 = (ShapeEditText) ViewBindings.findChildViewById(view, R.id.etAnswer3);
                if (answer3 != null) {
                    missingId = R.id.title_bar;
                    View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                    if (titleBarView != null) {
                        missingId = R.id.tvQuestion1;
                        TextView question1 = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion1);
                        if (question1 != null) {
                            missingId = R.id.tvQuestion2;
                            TextView question2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion2);
                            if (question2 != null) {
                                missingId = R.id.tvQuestion3;
                                TextView question3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion3);
                                if (question3 != null) {
                                    return new SecurityQuestionBinding((LinearLayout) view, answer1, answer2, answer3,
                                            titleBarView, question1, question2, question3);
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
        titleBar.setTitle(getString(R.string.mine_security_question_title));
        titleBar.addBackButton();

        String string = getString(R.string.mine_security_question_save);
        string.getClass();
        // generateViewId gives an id that does not clash with the ids generated for the layout.
        int i10 = View.generateViewId();
        Button button = titleBar.addTextButton(i10, string);
        button.setTextColor(getColor(R.color.mine_pro_accent));
        // Code 0 marks the save action; the question views below use 1 to 3, which is one higher
        // than their slot index.
        button.setOnClickListener(new SecurityQuestionClickListener(this, 0));

        // Registered with this activity as lifecycle owner, so picker results under this key are
        // delivered while the activity is at least started.
        getSupportFragmentManager().setFragmentResultListener("security_question_picker_result", this, new QuestionPickResultListener(this));

        // take(…, 3) limits the seed to three entries; a shorter list leaves the later slots null
        // and their views showing the layout's text.
        List selected = CollectionsKt.take((List) lazyQuestions.getValue(), 3);
        int i11 = 0;
        for (Object str : selected) {
            int i12 = i11 + 1;
            if (i11 < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
            selectedQuestions[i11] = (String) str;
            getQuestionView(i11).setText((String)str);
            i11 = i12;
        }

        ViewBinding viewBinding = binding;
        viewBinding.getClass();
        TextView view = ((SecurityQuestionBinding) viewBinding).question1;
        view.setOnClickListener(new SecurityQuestionClickListener(this, 1));

        ViewBinding viewBinding2 = binding;
        viewBinding2.getClass();
        TextView view2 = ((SecurityQuestionBinding) viewBinding2).question2;
        view2.setOnClickListener(new SecurityQuestionClickListener(this, 2));

        ViewBinding viewBinding3 = binding;
        viewBinding3.getClass();
        TextView view3 = ((SecurityQuestionBinding) viewBinding3).question3;
        view3.setOnClickListener(new SecurityQuestionClickListener(this, 3));
    }

    @Override
    public final void loadData() {
    }

    /**
     * Slots 0 and 1 map to the first two views; every other value, including out-of-range ones,
     * maps to question3.
     */
    public final TextView getQuestionView(int i10) {
        ViewBinding viewBinding = binding;
        if (i10 == 0) {
            viewBinding.getClass();
            return ((SecurityQuestionBinding) viewBinding).question1;
        }
        if (i10 == 1) {
            viewBinding.getClass();
            return ((SecurityQuestionBinding) viewBinding).question2;
        }
        viewBinding.getClass();
        return ((SecurityQuestionBinding) viewBinding).question3;
    }

}
