package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.nav.ui.NavBrowseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 收集 UI 状态的协程
 */
private suspend fun NavBrowseActivity.collectUiState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        getViewModel().uiState.collect { state ->
            renderState(state)
        }
    }
}

/**
 * The browse screen's first load: the view model learns whether the screen opened on the hot tab,
 * loads, and once categories are in selects the one the directory tab's "more" named.
 */
class NavBrowseCollector(
    val activity: NavBrowseActivity,
    val categoryId: String?,
    val tab: Int,
    val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = activity.getViewModel()
        store.hotOnly = tab == 1
        store.load()
        if (categoryId.isNullOrBlank()) return
        val state = store.uiState.first { it.categories.isNotEmpty() }
        val index = state.categories.indexOfFirst { it.id == categoryId }
        if (index >= 0) store.selectCategory(index)
    }
}

/** Draws every state of the browse view model while the screen is started. */
class NavStateCollector(val activity: NavBrowseActivity, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.collectUiState()
}
