package unnamed;

import java.lang.reflect.Field;

/**
 * Function reference to FieldWrapper's one-argument constructor. getName and getSignature must
 * keep matching that constructor.
 */
public final class FieldConstructorFunction extends FunctionRef implements ActionHandler2
{
    public static final FieldConstructorFunction INSTANCE;
    
    static {
        INSTANCE = new FieldConstructorFunction(1);
    }
    
    public FieldConstructorFunction(final int arity) {
        super(arity);
    }
    
    @Override
    public final DeclarationContainer getContainer() {
        return ReflectionBridge.factory.createPackage(FieldWrapper.class);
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
        // Any argument that is not a Field throws ClassCastException.
        final Field field = (Field)o;
        return new FieldWrapper(field);
    }
}
