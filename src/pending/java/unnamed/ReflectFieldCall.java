/*
 * An Invokable that reads a reflected field. invoke null-checks the argument array, passes it to
 * InvocationInterceptor, then returns the field's value on the stored receiver; for static fields
 * that receiver is null.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectFieldCall extends AccessibleMember implements Invokable {

    public final Object receiver;

    public ReflectFieldCall(Field field, Object obj) {
        super(field, false);
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object[] objArr) throws IllegalAccessException {
        objArr.getClass();
        InvocationInterceptor.intercept(this, objArr);
        return ((Field) this.member).get(this.receiver);
    }
}
