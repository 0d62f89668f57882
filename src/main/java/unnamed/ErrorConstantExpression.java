/*
 * Represents a constant whose value could not be determined, keeping only a message that appears
 * in its type and its text.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.Unit;

/**
 * Constant that carries only an error message. getValue always throws, and getType returns an error
 * type built from the message.
 */
public final class ErrorConstantExpression extends ConstantValue {
    public final String message;

    public ErrorConstantExpression(String str) {
        // The superclass receives Unit as its value, and anyone reading the value through getValue
        // gets an exception instead.
        super(Unit.INSTANCE);
        this.message = str;
    }

    @Override
    public final KotlinType getType(ModuleDescriptor valueVisitor) {
        // The getClass call only makes a null module fail at once with NullPointerException. The
        // message becomes the single argument of the error type.
        valueVisitor.getClass();
        String[] strArr = {this.message};
        return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, strArr);
    }

    @Override
    public final Object getValue() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
