package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.at.welnonix.mine.ui.login.LoginActivity;

/**
 * Fragment results a screen listens for, by kind. Kind 22: the register sheet's "register_result"
 * on the login screen puts the new account's user name into the identifier field, so the user
 * only types the password.
 */
public final class SharedResultListener implements FragmentResultListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public SharedResultListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if (kind == 22) {
            LoginBinding binding = (LoginBinding) first;
            LoginActivity activity = (LoginActivity) second;
            String username = result.getString("username");
            if (username != null && !activity.isFinishing()) {
                binding.identifierInput.setText(username);
                binding.passwordInput.setText(null);
                binding.passwordInput.requestFocus();
            }
        }
    }
}
