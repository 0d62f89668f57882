package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Saved state of a suspended collect on the owning repository.
 */
public final class SuspendingStateContinuation extends Continuation2 {
    public final StateRepository owner;
    public StateRepository repository;
    public StateSource source;
    public CoroutineJob target;
    public FlowCollector context;
    public int label;
    public Object result;

    public SuspendingStateContinuation(StateRepository stateRepository, Continuation continuation) {
        super(continuation);
        this.owner = stateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption so collect re-enters at the saved label. The
        // caller always sees suspension.
        this.label |= Integer.MIN_VALUE;
        StateRepository.collect(this.owner, null, this);
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
