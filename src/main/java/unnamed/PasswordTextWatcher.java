package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.at.welnonix.mine.widget.InputEditText;

/**
 * A password field of the change-password screen: typing clears the error that the last check
 * or the server put under it.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final InputEditText input;
    public final TextView errorView;
    public final Activity activity;

    public PasswordTextWatcher(InputEditText input, TextView errorView, Activity activity) {
        this.input = input;
        this.errorView = errorView;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (errorView.getVisibility() == View.VISIBLE) {
            input.setInputValid(true);
            errorView.setVisibility(View.GONE);
        }
    }
}
