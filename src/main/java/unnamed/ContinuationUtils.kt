package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** App helpers the coroutine code calls. */
object ContinuationUtils {
    /** A short toast, shown on the main thread whichever thread asks. */
    @JvmStatic
    fun showToast(message: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
