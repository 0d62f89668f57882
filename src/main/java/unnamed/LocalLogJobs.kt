package unnamed

import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The local log page's load (CoroutineBlock kind 14), here until that merged file compiles; it
 * reads the files with LogCollectionTask case 0.
 */
object LocalLogJobs {
    /** CoroutineBlock kind 14: reads the files off the main thread and shows the rows. */
    suspend fun load(fragment: LocalLogFragment, context: Context) {
        @Suppress("UNCHECKED_CAST")
        val result = withContext(Dispatchers.IO, LogCollectionTask(context, null, 0) as suspend CoroutineScope.() -> LogCollectionResult)
        val b = fragment.binding ?: return
        b.progressBar.visibility = View.GONE
        b.actionButton.isEnabled = true
        fragment.adapter.submitList(result.rows)
        b.emptyView.visibility = if (result.rows.isEmpty()) View.VISIBLE else View.GONE
        fragment.pendingRefresh = false
    }
}
