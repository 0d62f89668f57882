/*
 * Kotlin property reference for the countdown field of ForgotPasswordUiState; COUNTDOWN is the
 * shared instance, and get reads the field directly.
 */
package unnamed;

public final class CountdownProperty extends kotlin.jvm.internal.PropertyReference1Impl {

    public static final CountdownProperty COUNTDOWN =
            new CountdownProperty(ForgotPasswordUiState.class, "countdown", "getCountdown()I");

    @Override
    public final Object get(Object obj) {
        // A receiver of any other type throws ClassCastException, and the int field is boxed on
        // return.
        ForgotPasswordUiState s = (ForgotPasswordUiState) obj;
        return s.countdown;
    }

    public CountdownProperty(Class<?> owner, String name, String sig) {
        super(owner, name, sig, 0);
    }
}
