/*
 * Flow collector that ignores every emitted value and returns Unit at once, shared as the
 * singleton INSTANCE; collecting with it runs a flow only for its upstream effects.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class UnitSuspendAction implements kotlinx.coroutines.flow.FlowCollector {
    public static final UnitSuspendAction INSTANCE = new UnitSuspendAction();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
