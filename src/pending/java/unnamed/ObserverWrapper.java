package unnamed;

/**
 * Forwards each accepted event to the wrapped handler.
 */
public final class ObserverWrapper implements Acceptor, TargetHolder {
    public final ResultHandler target;

    public ObserverWrapper(ResultHandler handler) {
        this.target = handler;
    }

    @Override
    public final TypeSupertype getTarget(){
        return this.target;
    }

    @Override
    public final void accept(Object event) {
        this.target.invoke(event);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is identity of the target, so two wrappers around one handler compare equal.
        if (other instanceof Acceptor && other instanceof TargetHolder) {
            return this.target == ((TargetHolder)other).getTarget();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }
}
