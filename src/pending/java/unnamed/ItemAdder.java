/*
 * A shared instance that appends a value, cast to BufferItem, to the destination allocator's item
 * list. It skips null values and fails if the allocator is null.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemAdder extends CoroutineBuilders {
    public static final ItemAdder INSTANCE = new ItemAdder();

    @Override
    public final void addItem(AllocatorOwner dst, Object value) {
        BufferItem item = (BufferItem) value;
        if (item != null) {
            BufferAllocator allocator = dst.allocator;
            allocator.getClass();
            ((ArrayList) allocator.items).add(item);
        }
    }
}
