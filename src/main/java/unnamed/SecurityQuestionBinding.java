package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeEditText;

/** Binding of activity_security_question; SecurityQuestionActivity.createBinding looks the views up. */
public final class SecurityQuestionBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeEditText answer1;
    public final ShapeEditText answer2;
    public final ShapeEditText answer3;
    public final View titleBar;
    public final TextView question1;
    public final TextView question2;
    public final TextView question3;

    public SecurityQuestionBinding(LinearLayout root, ShapeEditText answer1, ShapeEditText answer2, ShapeEditText answer3,
            View titleBar, TextView question1, TextView question2, TextView question3) {
        this.root = root;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.titleBar = titleBar;
        this.question1 = question1;
        this.question2 = question2;
        this.question3 = question3;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
