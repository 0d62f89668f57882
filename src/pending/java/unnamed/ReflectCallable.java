package unnamed;

import java.util.List;

/**
 * A callable member, invoked with positional arguments or with a map of arguments.
 */
public interface ReflectCallable {

  List getParameters();

  Object call(Object... objArr);

  ReflectType getReturnType();

  String getName();

  Object callBy(ArrayBackedMap map);

  boolean isSuspend();
}
