package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/** Checks callers make before showing UI or starting network work. */
object DispatcherProvider {
    /** An activity that is neither finishing nor destroyed can still show a dialog. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Whether there is a connected active network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Registers for system broadcasts (screen, unlock, connectivity), not exported to other apps. */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: android.content.BroadcastReceiver, filter: android.content.IntentFilter) {
        androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
