package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class BuiltinTypeNames {
    public static final LinkedHashSet builtinFqNames;

    static {
        Iterable iterable = PrimitiveType.NUMBER_TYPES;
        // Sized from the collection when known, otherwise 10.
        ArrayList arrayList = new ArrayList(CollectionsExt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            PrimitiveType primitiveType = (PrimitiveType) it.next();
            primitiveType.getClass();
            arrayList.add(FunctionPackages.BASE_PACKAGE.child(primitiveType.typeName));
        }
        ArrayList names = ListUtils.plus(ListUtils.plus(ListUtils.plus(arrayList, CollectionTypeNames.LIST.toSafe()), CollectionTypeNames.SET.toSafe()), CollectionTypeNames.MAP.toSafe());
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it2 = names.iterator();
        while (it2.hasNext()) {
            linkedHashSet.add(KotlinType.topLevel((PackageFqName) it2.next()));
        }
        builtinFqNames = linkedHashSet;
    }
}
