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

    /** The name the mine tab shows for an account: its e-mail, else its id. */
    public static String getDisplayName(String email, String id) {
        if (email != null && !kotlin.text.StringsKt.isBlank(email)) {
            return email;
        }
        return id == null ? "" : id;
    }

    /** The text for the device's language, else the English one, else any; "" when there is none. */
    public static String getStringValueByLanguage(java.util.Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String text = texts.get(java.util.Locale.getDefault().getLanguage());
        if (text == null) {
            text = texts.get("en");
        }
        return text != null ? text : texts.values().iterator().next();
    }
}
