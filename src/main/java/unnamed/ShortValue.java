/*
 * Constant holder for a Kotlin Short. It boxes the short, reports the module's built-in Short type
 * as its type, and prints as the int value followed by ".toShort()", so (short) -3 prints as
 * "-3.toShort()".
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public final class ShortValue extends IntegerValueConstant {
    public ShortValue(short value) {
        super(Short.valueOf(value));
    }

    @Override
    public final KotlinType getType(ModuleDescriptor module) {
        module.getClass();
        KotlinBuiltIns builtIns = module.getBuiltIns();
        builtIns.getClass();
        return builtIns.getPrimitiveKotlinType(PrimitiveType.SHORT);
    }

    @Override
    public final String toString() {
        return ((Number) getValue()).intValue() + ".toShort()";
    }
}
