/*
 * Provides one shared back-press callback whose onBackInvoked does nothing when called.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class EmptyBackCallback implements OnBackInvokedCallback {
   public static final EmptyBackCallback INSTANCE = new EmptyBackCallback();

   public void onBackInvoked() {
   }
}
