/*
 * Base for coroutine dispatchers used as context elements: subclasses supply dispatch, and this
 * class answers key lookups and removals for both the companion key and DispatcherKey keys.
 * limitedParallelism checks the parallelism value and then wraps the dispatcher in an
 * ExecutorWorker.
 */
package unnamed;

public abstract class CoroutineDispatcher3 extends AbstractCoroutineContextElement implements ContextElement2 {
    public static final DispatcherKey Key = new DispatcherKey(Companion.INSTANCE, new ActionHandler4(0));

    public CoroutineDispatcher3() {
        super(Companion.INSTANCE);
    }

    @Override
    public final ContextElement2 get(CipherSuiteProvider key) {
        // A DispatcherKey matches when it is this element's key or has that key as its base key,
        // and then safeCast decides whether this instance is returned; any other key matches only
        // the companion key.
        if (key instanceof DispatcherKey) {
            DispatcherKey dispatcherKey = (DispatcherKey) key;
            CipherSuiteProvider cipherSuiteProvider = this.key;
            if (cipherSuiteProvider != dispatcherKey) {
                if (dispatcherKey.baseKey != cipherSuiteProvider) {
                    return null;
                }
            }
            ContextElement2 e = (ContextElement2) dispatcherKey.safeCast.invoke(this);
            if (e != null) {
                return e;
            }
            return null;
        }
        if (Companion.INSTANCE != key) {
            return null;
        }
        return this;
    }

    public boolean isDispatchNeeded(CoroutineScopeContext context) {
        // Only an UnconfinedMarker instance skips dispatch.
        return !(this instanceof UnconfinedMarker);
    }

    public CoroutineDispatcher3 limitedParallelism(int parallelism) {
        Preconditions2.checkParallelism(parallelism);
        return new ExecutorWorker(this, parallelism);
    }

    @Override
    public final CoroutineScopeContext minusKey(CipherSuiteProvider key) {
        // Mirrors get: a key that would find this element yields the empty context, and any other
        // key leaves this element in place.
        if (!(key instanceof DispatcherKey)) {
            if (Companion.INSTANCE != key) {
                return this;
            }
        } else {
            DispatcherKey dispatcherKey = (DispatcherKey) key;
            CipherSuiteProvider cipherSuiteProvider = this.key;
            if (cipherSuiteProvider != dispatcherKey) {
                if (dispatcherKey.baseKey != cipherSuiteProvider) {
                    return this;
                }
            }
            if (((ContextElement2) dispatcherKey.safeCast.invoke(this)) == null) {
                return this;
            }
        }
        return DispatcherEmpty.INSTANCE;
    }

    public abstract void dispatch(CoroutineScopeContext context, Runnable block);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + CoroutineBuilders2.hexAddress(this);
    }
}
