/*
 * A two-argument suspend lambda with two behaviours chosen by variant, each running block against
 * a receiver. e creates a fresh instance of the same variant holding the receiver, j calls e and
 * then o on that instance, and o runs block. Variant 0 hands block the receiver's scope and
 * returns block's result; variant 1 hands block the wrapped value and returns sv3.a.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingFunctionLambda extends oj3 implements ez0 {

    public final ActionHandler2 block;
    public Object receiver;
    // 0: invoked with a ScopeHolder, 1: invoked with a ValueWrapper
    public final int variant;

    /**
     * Passing the handler before the continuation selects variant 1; the constructor taking the
     * continuation first selects variant 0.
     */
    public SuspendingFunctionLambda(ActionHandler2 actionHandler2, Continuation continuation) {
        super(2, continuation);
        variant = 1;
        block = actionHandler2;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        switch (variant) {
            case 0:
                // Only variant 0 returns o's result; variant 1 below discards it and returns
                // sv3.a.
                return ((SuspendingFunctionLambda) e((ScopeHolder) obj, (Continuation) continuation)).o(sv3.a);
            default:
                ((SuspendingFunctionLambda) e((ValueWrapper) obj, (Continuation) continuation)).o(sv3.a);
                return sv3.a;
        }
    }

    @Override
    public final Object o(Object obj) {
        switch (variant) {
            case 0:
                CoroutineUtils.n0(obj);
                ScopeHolder coroutineScopeOwner = (ScopeHolder) receiver;
                // receiver is null unless this instance came from e, so calling o on an instance
                // built directly throws here.
                coroutineScopeOwner.getClass();
                // The receiver must also implement ScopeProvider, otherwise this cast throws
                // ClassCastException.
                return block.handle(((ScopeProvider) coroutineScopeOwner).getScope());
            default:
                ValueWrapper wrapper = (ValueWrapper) receiver;
                CoroutineUtils.n0(obj);
                block.handle(wrapper.value);
                return sv3.a;
        }
    }

    public SuspendingFunctionLambda(Continuation continuation, ActionHandler2 actionHandler2) {
        super(2, continuation);
        variant = 0;
        block = actionHandler2;
    }

    @Override
    public final Continuation e(Object obj, Continuation continuation) {
        switch (variant) {
            case 0:
                // The receiver is set on a new instance, so the instance that e is called on stays
                // unchanged and can create more.
                SuspendingFunctionLambda scopeLambda = new SuspendingFunctionLambda(continuation, block);
                scopeLambda.receiver = obj;
                return scopeLambda;
            default:
                SuspendingFunctionLambda valueLambda = new SuspendingFunctionLambda(block, continuation);
                valueLambda.receiver = obj;
                return valueLambda;
        }
    }
}
