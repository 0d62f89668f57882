/*
 * Calls a reflected Method on a receiver fixed at construction. invoke checks the argument array,
 * then passes it to callWith with that receiver.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends ReflectiveCaller implements BoundCaller {
  public final Object receiver;

  public MethodInvoker(Method method, Object object) {
    super(method, false, 4);
    method.getClass();

    this.receiver = object;
  }

  @Override
  public final Object invoke(Object[] args) throws IllegalAccessException, InvocationTargetException {
    args.getClass();
    CallerChecks.checkArgs(this, args);

    Object receiver = this.receiver;
    return callWith(receiver, args);
  }
}
