/*
 * Value key pairing an element ClassId with an array nesting depth; equality and hashing use both
 * fields, and the text form wraps the element once per dimension, so dimensions 2 prints
 * kotlin/Array<kotlin/Array<element>>.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

public final class ArrayTypeKey {
    public final ClassId elementType;
    public final int dimensions;

    public ArrayTypeKey(ClassId elementType, int dimensions) {
        this.elementType = elementType;
        this.dimensions = dimensions;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ArrayTypeKey) {
                ArrayTypeKey other = (ArrayTypeKey) o;
                if (this.elementType.equals(other.elementType) && this.dimensions == other.dimensions) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields so keys with the same element but different depths usually hash apart.
        return this.elementType.hashCode() * 31 + this.dimensions;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        int opened = 0;
        // opened ends equal to dimensions, so the second loop closes every prefix; zero dimensions
        // prints the element alone.
        for (int i = 0; i < this.dimensions; opened++) {
            builder.append("kotlin/Array<");
            i++;
        }
        builder.append(this.elementType);
        for (int i = 0; i < opened; i++) {
            builder.append(">");
        }
        return builder.toString();
    }
}
