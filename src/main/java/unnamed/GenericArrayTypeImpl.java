/*
 * Reflection type for a generic array T[], holding its component in the form returned by Moshi's
 * Util.canonicalize.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        this.componentType = com.squareup.moshi.internal.Util.canonicalize(componentType);
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public final boolean equals(Object object2) {
        return object2 instanceof GenericArrayType
                && KeepaliveUtils.typesEqual(this, (GenericArrayType)object2);
    }

    @Override
    public final int hashCode() {
        // Only the component feeds the hash.
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        // A component of String.class prints as java.lang.String[].
        return this.componentType.getTypeName() + "[]";
    }
}
