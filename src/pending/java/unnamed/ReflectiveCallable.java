/*
 * Calls a method with a fixed receiver bound as its first argument. The constructor exposes the
 * method's parameter types without the first one. call checks the given arguments, puts the
 * receiver in front of them and passes the combined array to invokeMethod with null as its first
 * argument.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ReflectiveCallable extends FieldOrMethodInvoker implements MemberCall {
   public final Object receiver;

   public ReflectiveCallable(Method method, Object receiver) {
      super(method, false, dropFirstParameter(method));
      this.receiver = receiver;
   }

   // The bound receiver takes the first parameter, so only the remaining types are exposed
   private static Type[] dropFirstParameter(Method method) {
      // Example: parameters (Foo, int, String) are exposed as (int, String), and a method with
      // zero or one parameter gives an empty array.
      Type[] genericParameterTypes = method.getGenericParameterTypes();
      return (Type[]) (genericParameterTypes.length <= 1 ? new Type[0]
            : ArrayHelpers.copyRange(genericParameterTypes, 1, genericParameterTypes.length));
   }

   @Override
   public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
      ArgumentChecker.checkArguments(this, args);
      ArgumentSpreader spreader = new ArgumentSpreader(2);
      // For example, call(1, "a") forwards receiver, 1, "a".
      spreader.add(this.receiver);
      spreader.addSpread(args);
      ArrayList list = spreader.list;
      return this.invokeMethod(null, list.toArray(new Object[list.size()]));
   }
}
