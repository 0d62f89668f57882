/*
 * Builds a getter-style signature for a reflected field: the getter name made from its name, then
 * "()", then its type's descriptor. A null field fails in the constructor.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldSignature extends MathUtils {
    public final Field field;

    public FieldSignature(Field field) {
        field.getClass();
        this.field = field;
    }

    @Override
    public final String getSignature() {
        return AccessorNames.getterName(this.field.getName()) + "()" + ClassMapper.descriptorOf(this.field.getType());
    }
}
