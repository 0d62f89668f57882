/*
 * Lets Kotlin code pass ReflectJavaField's constructor as a one-argument function value: invoking
 * the shared instance wraps a java.lang.reflect.Field in a new ReflectJavaField.
 */
package unnamed;

import java.lang.reflect.Field;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaField;

/**
 * Function reference to ReflectJavaField's one-argument constructor. getName and getSignature must
 * keep matching that constructor.
 */
public final class FieldConstructorFunction extends FunctionReference implements Function1
{
    public static final FieldConstructorFunction INSTANCE;
    
    static {
        // Arity 1 matches the single Field argument that invoke accepts.
        INSTANCE = new FieldConstructorFunction(1);
    }
    
    public FieldConstructorFunction(final int arity) {
        super(arity);
    }
    
    @Override
    public final KDeclarationContainer getOwner() {
        // The owner is the Kotlin class of ReflectJavaField, so reflection on this reference sees
        // the constructor's declaring class.
        return Reflection.getOrCreateKotlinClass(ReflectJavaField.class);
    }
    
    @Override
    public final String getName() {
        return "<init>";
    }
    
    @Override
    public final String getSignature() {
        return "<init>(Ljava/lang/reflect/Field;)V";
    }
    
    @Override
    public final Object invoke(final Object o) {
        // Any argument that is not a Field fails here with a ClassCastException.
        final Field field = (Field)o;
        return new ReflectJavaField(field);
    }
}
