/*
 * A function reference to CoroutineUtils.typeToString, shared as TYPE_TO_STRING. apply casts its
 * argument to Type, throws NullPointerException for null through getClass, then returns the string
 * form.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeToStringFunction extends FunctionRef implements ActionHandler2 {
   public static final TypeToStringFunction TYPE_TO_STRING = new TypeToStringFunction(1, CoroutineUtils.class, "typeToString", "typeToString(Ljava/lang/reflect/Type;)Ljava/lang/String;", 1);

   public TypeToStringFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object apply(Object value) {
      Type type = (Type)value;
      type.getClass();
      return CoroutineUtils.typeToString(type);
   }
}
