package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short messages shown on the application's context, from any thread. */
public final class ContinuationUtils {
    private ContinuationUtils() {
    }

    public static void showToast(final String message) {
        Runnable show = () -> Toast.makeText(AppContext.application(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
