/*
 * Describes a reflective array type, either a GenericArrayType or an array Class, and builds an
 * adapter for its component type; annotations are always empty.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class ArrayTypeAdapter extends AnnotatedTypeBase2 {
    public final Type type;
    public final AnnotatedTypeBase2 componentAdapter;
    public final EmptyReadOnlyList annotations = EmptyReadOnlyList.INSTANCE;

    /**
     * The component adapter is picked by kind: primitive, nested array (handled recursively),
     * wildcard, or anything else as plain. For example, int[][] yields ArrayTypeAdapter(int[]),
     * whose component is PrimitiveTypeAdapter(int), and List<String>[] is a GenericArrayType whose
     * parameterized component gets a PlainTypeAdapter.
     */
    public ArrayTypeAdapter(Type type) {
        this.type = type;
        if (type instanceof GenericArrayType) {
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            genericComponentType.getClass();
            boolean isClass = genericComponentType instanceof Class;
            AnnotatedTypeBase2 adapter;
            if (isClass && ((Class) genericComponentType).isPrimitive()) {
                adapter = new PrimitiveTypeAdapter((Class) genericComponentType);
            } else if ((genericComponentType instanceof GenericArrayType) || (isClass && ((Class) genericComponentType).isArray())) {
                adapter = new ArrayTypeAdapter(genericComponentType);
            } else if (genericComponentType instanceof WildcardType) {
                adapter = new WildcardTypeAdapter((WildcardType) genericComponentType);
            } else {
                adapter = new PlainTypeAdapter(genericComponentType);
            }
            this.componentAdapter = adapter;
            return;
        }
        // Raw array classes such as String[] arrive here; getComponentType is non-null for them.
        if (type instanceof Class && ((Class) type).isArray()) {
            Class componentType = ((Class) type).getComponentType();
            componentType.getClass();
            if (componentType.isPrimitive()) {
                this.componentAdapter = new PrimitiveTypeAdapter(componentType);
            } else if ((Object) componentType instanceof GenericArrayType || componentType.isArray()) {
                this.componentAdapter = new ArrayTypeAdapter(componentType);
            } else {
                Object adapter;
                if ((Object) componentType instanceof WildcardType) {
                    adapter = new WildcardTypeAdapter((WildcardType) (Object) componentType);
                } else {
                    adapter = new PlainTypeAdapter(componentType);
                }
                this.componentAdapter = (AnnotatedTypeBase2) adapter;
            }
            return;
        }
        // Any non-array type is rejected with a message naming its runtime class and value; the
        // throw ends construction if the call returns.
        Logger2.failConcat("Not an array type (", type.getClass(), "): ", type);
        throw null;
    }

    @Override
    public final Type getType() {
        return this.type;
    }

    @Override
    public final Collection getAnnotations() {
        return this.annotations;
    }
}
