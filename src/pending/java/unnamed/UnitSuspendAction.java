package unnamed;

import kotlin.coroutines.Continuation;

public final class UnitSuspendAction implements ContinuationDispatcher {
    public static final UnitSuspendAction INSTANCE = new UnitSuspendAction();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return UnitValue.INSTANCE;
    }
}
