package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A Continuation that can also start collecting, emit values and complete with a final value.
 */
public interface CoroutineEmitter extends Continuation {
    FlowResult startCollect(Object collector, CollectorScope transform);
    void emit(Object value, CollectorScope cancellationWrapper);
    void complete(Object value);
}
