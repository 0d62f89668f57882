package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** A view model that takes actions of type [A] and holds a state of type [S]. */
abstract class BaseViewModel<A, S>(@JvmField val application: Application) : ViewModel() {
    // stateReader wraps stateFlow, so stateFlow has to be built first
    @Suppress("UNCHECKED_CAST") @JvmField val stateFlow: MutableStateFlow<S> = MutableStateFlow(lazy(SwitchTask(5, this)).value as S)
    @JvmField val stateReader: StateFlow<S> = stateFlow.asStateFlow()
    @JvmField val eventFlow: MutableSharedFlow<A> = MutableSharedFlow()
    @JvmField val eventReader: SharedFlow<A> = eventFlow.asSharedFlow()
    @JvmField val effectChannel: Channel<Any> = Channel()
    // effects reads from effectChannel, so the channel has to exist before this line
    @JvmField val effects: Flow<Any> = effectChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            eventFlow.collect { handleAction(it) }
        }
    }

    abstract fun createInitialState(): S

    abstract fun handleAction(action: A)

    /**
     * each action is handled in its own coroutine launched in viewModelScope
     */
    fun sendAction(action: A) {
        viewModelScope.launch { eventFlow.emit(action) }
    }
}
