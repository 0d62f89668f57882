/*
 * Forwards every finished edit of the invite-code field to the activity, which re-judges its
 * confirm button. The before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity;

/** Kind 1: the invite code screen's field; each edit re-judges the confirm button. */
public final class InviteCodeTextWatcher implements TextWatcher {
    public final int kind;
    public final FriendInviteCodeActivity activity;

    public InviteCodeTextWatcher(int kind, FriendInviteCodeActivity activity) {
        this.kind = kind;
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
        // Passes the whole current text of the field, not just the changed range, so the button is
        // judged on the full content after each edit.
        activity.updateConfirmButton(s);
    }
}
