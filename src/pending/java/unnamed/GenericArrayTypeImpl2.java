/*
 * A GenericArrayType built from one component type. Equality with any GenericArrayType
 * implementation is decided by MathUtils.typesEqual, the hash is the component type's hash, and
 * toString appends [] to MathUtils.typeToString of the component.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl2 implements GenericArrayType {

    public final Type componentType;

    public GenericArrayTypeImpl2(Type componentType) {
        this.componentType = componentType;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof GenericArrayType && MathUtils.typesEqual(this, (GenericArrayType) other);
    }

    @Override
    public final Type getGenericComponentType() {
        return componentType;
    }

    @Override
    public final int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        return MathUtils.typeToString(this.componentType) + "[]";
    }
}
