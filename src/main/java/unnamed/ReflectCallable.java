/*
 * Describes an inspectable callable that is invoked with positional arguments or an argument map.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KType;

public interface ReflectCallable {

  List getParameters();

  Object call(Object... objArr);

  KType getReturnType();

  String getName();

  Object callBy(Map map);

  boolean isSuspend();
}
