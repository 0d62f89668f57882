/*
 * Wraps System.currentTimeMillis as a Kotlin function reference that takes no arguments, so
 * invoking the shared instance returns the current time in milliseconds as a boxed Long.
 */
package unnamed;

public final class CurrentTimeMillis extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillis instance = new CurrentTimeMillis(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillis(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
