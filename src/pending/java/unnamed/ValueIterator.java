/*
 * Yields the rope's elements one at a time as boxed values from nextByte; remove is unsupported.
 */
package unnamed;

import java.util.Iterator;

/**
 * ValueIterator：依次遍历 rope 各节点中的元素。
 *
 * 通过 NodeIterator 逐个取出节点，当前节点取完后切换到下一个，
 * 剩余数量取自 rope 的长度。
 */
public final class ValueIterator implements Iterator {

    public final NodeIterator nodeIterator;
    public ByteArrayIterator currentIterator;
    public int remaining;

    public ValueIterator(RopeNode rope) {
        this.nodeIterator = new NodeIterator(rope);
        // The constructor always calls next once, even when rope.size is 0.
        LeafNode first = this.nodeIterator.next();
        this.currentIterator = new ByteArrayIterator(first);
        this.remaining = rope.size;
    }

    @Override
    public boolean hasNext() {
        return this.remaining > 0;
    }

    @Override
    public Object next() {
        // A new leaf is fetched only when the current leaf iterator is exhausted.
        if (!this.currentIterator.hasNext()) {
            LeafNode next = this.nodeIterator.next();
            this.currentIterator = new ByteArrayIterator(next);
        }

        // hasNext relies solely on this countdown and not on the leaf iterators; e.g. a size of 3
        // allows exactly three next calls.
        --this.remaining;
        return this.currentIterator.nextByte();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
