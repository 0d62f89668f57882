package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.settings.LinePreferenceActivity;

/** A row of the line preference screen: selects and stores its position. */
public final class LineClickListener implements View.OnClickListener {
    public final LinePreferenceActivity activity;
    public final int index;

    public LineClickListener(LinePreferenceActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.updateSelection(index);
    }
}
