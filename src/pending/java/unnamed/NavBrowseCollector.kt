package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.nav.ui.NavBrowseActivity

/**
 * 收集 UI 状态的协程
 */
private suspend fun NavBrowseActivity.collectUiState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.store.stateFlow.collect { state ->
            renderState(state)
        }
    }
}
