package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * kind 0 accesses a field and kind 1 invokes a method. isNonNull means "value must not be null"
 * for fields and "return type is void" for methods.
 */
public abstract class FieldOrMethodInvoker extends MemberCaller {
    public final boolean isNonNull;
    public int kind;

    // Constructor for field access — receives Field, the not-null flag and whether the declaring class is the receiver
    public FieldOrMethodInvoker(Field field, boolean isStatic, boolean isInstance) {
        // A field setter is modelled as a void call. Its single parameter is the field's generic
        // type, and it has a receiver only when isInstance is set.
        super(field,
                void.class,
                isInstance ? field.getDeclaringClass() : null,
                new java.lang.reflect.Type[]{ field.getGenericType() });
        this.isNonNull = isStatic;
        this.kind = 0;
    }

    // Constructor for method invocation — receives Method, receiver flag and parameter types
    public FieldOrMethodInvoker(Method method, boolean isStatic, java.lang.reflect.Type[] receiverTypes) {
        super(method,
                method.getGenericReturnType(),
                isStatic ? method.getDeclaringClass() : null,
                receiverTypes);
        this.kind = 1;
        // A void method's result is replaced by UnitValue in invokeMethod.
        this.isNonNull = method.getGenericReturnType().equals(void.class);
    }

    public FieldOrMethodInvoker(Method method, boolean isStatic, int mask) {
        // When bit 2 of mask is set, the method's own static modifier decides the receiver and the
        // isStatic argument is ignored.
        this(method,
                (mask & 2) != 0 ? !Modifier.isStatic(method.getModifiers()) : isStatic,
                method.getGenericParameterTypes());
    }

    @Override
    public void validateArgs(Object[] args) {
        switch (this.kind) {
            case 0: {
                // field accessor branch
                ArgumentChecker.checkArguments(this, args);
                if (this.isNonNull) {
                    // The value is always the last argument, after any receiver.
                    Object value = ArrayUtilsKt.last(args);
                    if (value == null) {
                        Logger2.fail("null is not allowed as a value for this property.");
                        return;
                    }
                }
                return;
            }
            default: {
                // method branch -> forward to superclass validateArgs
                super.validateArgs(args);
                return;
            }
        }
    }

    // Invokes the method; a void method yields the unit value
    public Object invokeMethod(Object receiver, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Method m = (Method) this.member;
        // The invoked method receives a fresh shallow copy of args.
        Object result = m.invoke(receiver, Arrays.copyOf(args, args.length));
        if (this.isNonNull) {
            return UnitValue.INSTANCE;
        }
        return result;
    }

    // field setter: receiver is the first argument when bound to an instance, value is the last
    @Override
    public Object setField(Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Validation runs first, so a rejected null never reaches the field.
        validateArgs(args);
        Field f = (Field) this.member;
        // The receiver is the first argument only when bound to an instance. Otherwise the field
        // is set statically.
        Object receiver = (this.instanceClass != null) ? ArrayUtilsKt.first(args) : null;
        Object value = ArrayUtilsKt.last(args);
        f.set(receiver, value);
        return UnitValue.INSTANCE;
    }
}
