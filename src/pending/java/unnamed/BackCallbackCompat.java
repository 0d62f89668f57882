package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

/**
 * These calls need Android 13 (API 33). registerCallback and unregisterCallback take Object, so
 * callers' signatures do not need API 33 types. Passing the wrong type throws ClassCastException.
 */
public abstract class BackCallbackCompat {

    /**
     * Finds the {@link OnBackInvokedDispatcher} of the given View.
     *
     * @param view The View to look up the dispatcher from.
     * @return the {@link OnBackInvokedDispatcher} for handling system back.
     */
    public static OnBackInvokedDispatcher findDispatcher(View view) {
        // Returns null when the view is not attached to a window.
        return view.findOnBackInvokedDispatcher();
    }

    /**
     * Wraps the given action in an {@link OnBackInvokedCallback}.
     *
     * @param onBackInvoked The action to perform when onBackInvoked.
     * @return An {@link OnBackInvokedCallback} instance that can be registered.
     */
    public static OnBackInvokedCallback createCallback(Runnable onBackInvoked) {
        // A null action is rejected here, at creation, rather than when back is invoked.
        Objects.requireNonNull(onBackInvoked);
        return new BackCallbackAdapter(3, onBackInvoked);
    }

    /**
     * Registers an {@link OnBackInvokedCallback} with an {@link OnBackInvokedDispatcher}
     * at priority 1000000.
     *
     * @param dispatcher The {@link OnBackInvokedDispatcher}.
     * @param callback   The {@link OnBackInvokedCallback} to register.
     */
    public static void registerCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(1000000,
                (OnBackInvokedCallback) callback);
    }

    /**
     * Unregisters the provided {@link OnBackInvokedCallback}.
     *
     * @param dispatcher The {@link OnBackInvokedDispatcher}.
     * @param callback   The {@link OnBackInvokedCallback} to unregister.
     */
    public static void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(
                (OnBackInvokedCallback) callback);
    }
}
