/*
 * A shared back-navigation callback whose handler ignores every back event it receives.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackNoop implements OnBackInvokedCallback {

    public static final BackCallbackNoop INSTANCE = new BackCallbackNoop();

    public final void onBackInvoked() {
    }
}
