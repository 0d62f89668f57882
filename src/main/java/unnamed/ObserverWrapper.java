/*
 * Adapts a ResultHandler function to ServiceStateHolder.Observer by forwarding each onChanged
 * event to it. Equality and hashing follow the wrapped handler, so two wrappers around the same
 * handler instance compare equal and hash alike.
 */
package unnamed;

public final class ObserverWrapper implements ServiceStateHolder.Observer, kotlin.jvm.internal.FunctionAdapter {
    public final ResultHandler target;

    public ObserverWrapper(ResultHandler handler) {
        this.target = handler;
    }

    @Override
    public final kotlin.Function getFunctionDelegate(){
        return this.target;
    }

    @Override
    public final void onChanged(ServiceState event) {
        this.target.invoke(event);
    }

    @Override
    public final boolean equals(Object other) {
        // Any observer that is also a FunctionAdapter matches when its delegate is the identical
        // handler object.
        if (other instanceof ServiceStateHolder.Observer && other instanceof kotlin.jvm.internal.FunctionAdapter) {
            return this.target == ((kotlin.jvm.internal.FunctionAdapter)other).getFunctionDelegate();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }
}
