/*
 * Substitutes type parameters by position. get takes the classifier behind a type, and if it is a
 * type parameter whose index lies inside keys and whose type constructor equals that of the key at
 * that index, it returns the projection at the same index of values. Otherwise it returns null,
 * meaning the type is left as it is. keys and values are parallel arrays, isEmpty looks only at
 * values, and the exhaustive flag is what approximateContravariantCapturedTypes reports.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

public final class IndexedLookup extends TypeSubstitution {
    public final boolean exhaustive;
    public final TypeParameterDescriptor[] keys;
    public final TypeProjection[] values;

    public IndexedLookup(TypeParameterDescriptor[] keys, TypeProjection[] values, boolean exhaustive) {
        super();
        keys.getClass();
        values.getClass();
        this.keys = keys;
        this.values = values;
        this.exhaustive = exhaustive;
    }

    @Override
    public boolean approximateContravariantCapturedTypes() {
        return this.exhaustive;
    }

    @Override
    public TypeProjection get(final KotlinType context) {
        ClassifierDescriptor type = context.getConstructor().getDeclarationDescriptor();
        TypeParameterDescriptor lookupKey = type instanceof TypeParameterDescriptor ? (TypeParameterDescriptor) type : null;
        if (lookupKey == null) {
            return null;
        }
        int index = lookupKey.getIndex();
        TypeParameterDescriptor[] lookupKeyArr = this.keys;
        // The index alone is not enough, because a parameter of another declaration can share
        // index 0; the type constructors must match as well.
        if (index >= lookupKeyArr.length || !CommonUtils.objectsEqual(lookupKeyArr[index].getTypeConstructor(), lookupKey.getTypeConstructor())) {
            return null;
        }
        return this.values[index];
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }
}
