/*
 * Holds payloads in a table indexed by an integer id, which EMPTY_FACTORY assigns to each
 * payload's Kotlin class. The constructor grows the table lazily. It starts from dm0.INSTANCE,
 * takes a SingletonList for the first id, and switches to an ArrayBackedList once a second,
 * different id appears. isEmpty and iteration both delegate to whichever table is current. EMPTY
 * is an instance built from an empty list.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class jt3 implements Iterable, IteratorMarker {
    public static final ConnectivityBinding EMPTY_FACTORY = new ConnectivityBinding(25);
    public static final jt3 EMPTY = new jt3(EmptyList2.INSTANCE);
    /**
     * Replaced by a SingletonList or an ArrayBackedList as payloads arrive.
     */
    public ReadOnlyList table = dm0.INSTANCE;

    public jt3(List components) {
        for (Payload payload : (List<Payload>) components) {
            // A null payload fails here with NullPointerException.
            payload.getClass();
            KClass kotlinClass = AuReflection.factory.getOrCreateKotlinClass(payload.getClass());
            int id = jt3.EMPTY_FACTORY.getId(kotlinClass);
            int count = this.table.getSize();
            if (count != 0) {
                if (count == 1) {
                    ReadOnlyList current = this.table;
                    current.getClass();
                    SingletonList singletonList = (SingletonList) current;
                    int index = singletonList.index;
                    // The same id again: the new payload replaces the old singleton.
                    if (index == id) {
                        this.table = new SingletonList(id, payload);
                        continue;
                    }
                    // Example: ids 3 then 7 give a SingletonList at 3, then a 20-slot
                    // ArrayBackedList holding the old element at 3 and the new one at 7.
                    Object[] objArr = new Object[20];
                    ArrayBackedList arrayList = new ArrayBackedList();
                    arrayList.data = objArr;
                    arrayList.count = 0;
                    this.table = arrayList;
                    arrayList.set(index, singletonList.element);
                }
                // Reached for the second distinct id and for every payload after it.
                this.table.set(id, payload);
            } else {
                this.table = new SingletonList(id, payload);
            }
        }
    }

    public final boolean isEmpty() {
        return this.table.getSize() == 0;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.table.iterator();
    }
}
