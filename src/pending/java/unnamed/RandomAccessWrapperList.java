/*
 * List wrapper that adds the RandomAccess marker to its base and passes all constructor arguments
 * straight through.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrapperList extends BaseWrapperList implements RandomAccess {
    public RandomAccessWrapperList(WrapperContext wrapperContext, Object value, List list, BaseWrapperList wrapperList) {
        super(wrapperContext, value, list, wrapperList);
    }
}
