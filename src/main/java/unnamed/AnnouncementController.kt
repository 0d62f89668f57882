package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.at.welnonix.marketing.entity.AnnouncementDto
import java.util.ArrayDeque
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** One announcement as the dialog shows it. */
data class AnnouncementData(
    val id: String,
    val title: String,
    val content: String,
    val contentType: String,
    val image: String,
    val timesDisplay: String,
)

/**
 * The home announcements: fetched, filtered by their time window and popup mode, shown one
 * after another (AnnouncementDialog), each recorded as shown when it closes; [onFinished] runs once
 * the last one is closed (or when there is none).
 */
class AnnouncementController(private val repository: AdRepository) {
    @Volatile
    var hasStarted = false

    @Volatile
    var hasFinished = false

    var onFinished: (() -> Unit)? = null

    private val queue = ArrayDeque<AnnouncementDto>()

    fun show(scope: LifecycleCoroutineScope, fragmentManager: FragmentManager, onFinished: (() -> Unit)?) {
        // A round already running keeps going; it calls the newest callback when it ends.
        if (hasStarted && !hasFinished) {
            this.onFinished = onFinished
            return
        }
        hasStarted = true
        hasFinished = false
        this.onFinished = onFinished
        scope.launch {
            val announcements = try {
                repository.fetchAnnouncements().orEmpty()
            } catch (e: CancellationException) {
                // The host went away before the list came: the round is dropped, the next show
                // starts a new one.
                hasStarted = false
                throw e
            }
            val now = System.currentTimeMillis()
            val due = announcements.filter {
                (it.startsAt <= 0 || it.startsAt <= now) && (it.endsAt <= 0 || now <= it.endsAt) &&
                    AnnouncementState.shouldShowAnnouncement(it.id, it.popupMode)
            }
            queue.clear()
            queue.addAll(due)
            showNext(fragmentManager)
        }
    }

    fun showNext(fragmentManager: FragmentManager) {
        val next = queue.pollFirst()
        if (next == null || fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            queue.clear()
            finish()
            return
        }
        val dialog = AnnouncementDialog()
        dialog.arguments = Bundle().apply {
            putString("title", next.title)
            putString("content", next.contentText)
            putString("contentType", next.contentType)
            putString("image", next.imageUrl)
        }
        dialog.dismissCallback = { AnnouncementTask(next, this, fragmentManager, 0).invoke() }
        dialog.show(fragmentManager, "Announcement_" + next.id)
    }

    private fun finish() {
        hasFinished = true
        val callback = onFinished
        onFinished = null
        callback?.invoke()
    }
}
