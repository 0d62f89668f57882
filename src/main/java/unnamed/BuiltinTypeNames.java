/*
 * Builds, once at class load, an ordered set of top-level ClassIds for the built-in numeric
 * primitive types plus String, Boolean and Enum.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class BuiltinTypeNames {
    public static final LinkedHashSet builtinFqNames;

    static {
        Iterable iterable = PrimitiveType.NUMBER_TYPES;
        // Pre-sized to the number of numeric types, or to 10 when that iterable is not a
        // Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            PrimitiveType primitiveType = (PrimitiveType) it.next();
            primitiveType.getClass();
            arrayList.add(StandardNames.BUILT_INS_PACKAGE_FQ_NAME.child(primitiveType.getTypeName()));
        }
        // Appends String, Boolean and Enum after the numeric names, so iteration yields the
        // numeric types first.
        ArrayList names = (ArrayList) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(arrayList, StandardNames.FqNames.string.toSafe()), StandardNames.FqNames._boolean.toSafe()), StandardNames.FqNames._enum.toSafe());
        // A LinkedHashSet keeps that order and drops duplicate ClassIds.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it2 = names.iterator();
        while (it2.hasNext()) {
            linkedHashSet.add(ClassId.topLevel((FqName) it2.next()));
        }
        builtinFqNames = linkedHashSet;
    }
}
