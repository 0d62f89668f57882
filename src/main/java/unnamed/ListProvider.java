/*
 * Zero-argument Kotlin function that returns the list passed to its constructor.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ListProvider extends Lambda implements Function0 {
    public final int classId;
    public final ArrayList list;

    public ListProvider(ArrayList arrayList, int i) {
        super(0);
        this.classId = i;
        this.list = arrayList;
    }

    @Override
    public final Object invoke() {
        // Both branches return the same list object, so classId has no effect on the result.
        switch (this.classId) {
            case 0:
                return this.list;
            default:
                return this.list;
        }
    }
}
