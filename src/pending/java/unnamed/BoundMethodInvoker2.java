/*
 * Binds a reflective Method to a receiver fixed at construction, so each call supplies only
 * arguments, which InvocationInterceptor checks before the method runs on that receiver.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class BoundMethodInvoker2 extends FieldOrMethodInvoker implements Invokable {
    public final Object receiver;

    /**
     * The receiver is fixed for every call. The method must be non-null.
     */
    public BoundMethodInvoker2(Method method, Object receiver) {
        super(Objects.requireNonNull(method), false, 4);
        this.receiver = receiver;
    }

    @Override
    public final Object setField(Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        // Dereferencing the array makes a null argument array fail with NullPointerException
        // before the interceptor runs.
        objArr.getClass();
        InvocationInterceptor.checkInvocation(this, objArr);
        return invokeMethod(this.receiver, objArr);
    }
}
