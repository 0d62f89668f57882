package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class StateFlowImpl<T>(initialState: Any?) : z1<StateFlowSlot>(), tt0<T>, c01<T>, qg3, b22<T> {

    private val _state = atomic(initialState)
    private var sequence = 0 // serializes updates, value update is in process when sequence is odd

    override fun createSlot() = StateFlowSlot()

    override fun createSlotArray(): Array<StateFlowSlot?> = arrayOfNulls<StateFlowSlot?>(2)

    override suspend fun emit(value: T) {
        setValue(value)
    }

    override fun tryEmit(value: T): Boolean {
        updateState(null, value ?: NULL)
        return true
    }

    /**
     * A null expect is mapped to NULL because updateState treats a null expected as "no compare".
     */
    fun compareAndSet(expect: T, update: T) = updateState(expect ?: NULL, update ?: NULL)

    fun setValue(value: T) {
        // null is stored as NULL, so a null value in collect can only mean nothing was emitted
        // yet.
        updateState(null, value ?: NULL)
    }

    override val value: T
        @Suppress("UNCHECKED_CAST")
        get() {
            val state = _state.value
            return (if (state === NULL) null else state) as T
        }

    private fun updateState(expected: Any?, newState: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = _state.value
            if (expected != null && oldState != expected) return false // CAS support
            // An equal value notifies no one, and a compareAndSet still reports true.
            if (oldState == newState) return true // Don't do anything if value is not changing, but CAS -> true
            _state.value = newState
            curSequence = sequence
            if (curSequence and 1 != 0) { // update is already in process, notify it, and return
                // Adding 2 keeps the sequence odd (3 becomes 5), so the running updater sees the
                // change at its recheck and loops over the slots again.
                sequence = curSequence + 2 // change sequence to notify, keep it odd
                return true // updated
            }
            curSequence++ // make it odd to indicate that it is an update
            sequence = curSequence
            curSlots = slots // read current reference to collectors under lock
        }
        // Mark every slot pending outside the lock and repeat while further updates arrive meanwhile.
        while (true) {
            curSlots?.forEach { slot ->
                if (slot != null) {
                    val slotState = slot.state
                    while (true) {
                        val current = slotState.get()
                        // Slot states: null means free, NONE means idle, PENDING means a value is
                        // waiting, and anything else is a suspended continuation.
                        if (current == null || current === PENDING) break // free slot or already pending
                        if (current === NONE) {
                            if (slotState.compareAndSet(current, PENDING)) break
                        } else if (slotState.compareAndSet(current, NONE)) {
                            // A suspended collector waits in this slot: wake it up
                            @Suppress("UNCHECKED_CAST")
                            (current as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // check if  have to update sequence
            synchronized(this) {
                if (sequence == curSequence) { // nothing changed, we are done
                    sequence = curSequence + 1 // make sequence even again
                    return true // done, updated
                }
                // reread sequence and slots under lock for the next iteration
                curSequence = sequence
                curSlots = slots
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        val slot = allocateSlot()
        try {
            val collectorJob = coroutineContext[Job]
            var oldState: Any? = null // previously emitted T!! | NULL (null -- nothing emitted yet)
            while (true) {
                val newState = _state.value
                collectorJob?.ensureActive() // checks for cancellation
                // The first value is always emitted; after that, equal successive values are
                // conflated away.
                if (oldState == null || oldState != newState) {
                    @Suppress("UNCHECKED_CAST")
                    collector.emit((if (newState === NULL) null else newState) as T)
                    oldState = newState
                }
                // await signal that we have pending state to emit
                if (slot.state.getAndSet(NONE)!! !== PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.state.compareAndSet(NONE, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            // Freed even on cancellation, so updaters stop visiting the slot.
            freeSlot(slot)
        }
    }

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): tt0<T> =
        if ((capacity in 0..1 || capacity == Channel.BUFFERED) && onBufferOverflow == BufferOverflow.DROP_OLDEST) this
        else fuseStateFlow(context, capacity, onBufferOverflow)
}
