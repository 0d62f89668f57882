package unnamed

import android.content.Context

/** A module service that the app starts once with its context (the router's provider contract). */
interface ModuleInitializer {
    fun init(context: Context)
}
