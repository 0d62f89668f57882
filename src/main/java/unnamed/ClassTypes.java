/*
 * Keeps one shared FqName for java.lang.Class, created when the class loads.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class ClassTypes {
   public static final FqName classType = new FqName("java.lang.Class");
}
