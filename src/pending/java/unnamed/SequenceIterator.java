/*
 * One iterator class serves two lazy sequence kinds, chosen by the constructor: mode 0 filters an
 * underlying iterator with a predicate, and mode 1 flattens it by mapping each element to an inner
 * iterator. Both modes keep lookahead in state and current, so hasNext finds the next item and
 * next consumes it. next also works without a preceding hasNext. Both modes reject remove.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterator implements Iterator, IteratorMarker {
    public final Iterator iterator;
    /**
     * In mode 0, -1 means not yet searched, 0 means exhausted and 1 means an item is waiting in
     * current. In mode 1, 0 means recheck, 1 means the inner iterator has an item and 2 means
     * finished; mode 1 starts at 0 by default.
     */
    public int state;
    /**
     * In mode 0 this holds the matched element; in mode 1 it holds the active inner iterator.
     */
    public Object current;
    public final IteratorSource source;
    public final int mode;

    public SequenceIterator(FilteredSequence filteredSequence) {
        this.mode = 0;
        this.source = filteredSequence;
        this.iterator = filteredSequence.sequence.iterator();
        this.state = -1;
    }

    public SequenceIterator(FlatMappingSpec flatMappingSpec) {
        this.mode = 1;
        this.source = flatMappingSpec;
        this.iterator = flatMappingSpec.sequence.iterator();
    }

    public void seekNextMatch() {
        FilteredSequence filteredSequence = (FilteredSequence) this.source;
        while (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            // An element is kept when the predicate result equals expected, so expected set to
            // false keeps the elements the predicate rejects.
            if (((Boolean) filteredSequence.predicate.invoke(next)).booleanValue() == filteredSequence.expected) {
                this.current = next;
                this.state = 1;
                return;
            }
        }
        // State 0 marks exhaustion, and because it is not -1, later hasNext calls do not scan
        // again.
        this.state = 0;
    }

    public boolean advanceNested() {
        Iterator it = (Iterator) this.current;
        // The current inner iterator is drained first. Only when it is empty does the code pull
        // outer elements, pass each through transform and then iteratorSelector, and skip any
        // whose iterator is empty.
        if (it == null || !it.hasNext()) {
            while (true) {
                Iterator it2 = this.iterator;
                if (!it2.hasNext()) {
                    break;
                }
                Object next = it2.next();
                FlatMappingSpec flatMappingSpec = (FlatMappingSpec) this.source;
                Iterator it3 = (Iterator) flatMappingSpec.iteratorSelector.invoke(flatMappingSpec.transform.invoke(next));
                if (it3.hasNext()) {
                    this.current = it3;
                    this.state = 1;
                    return true;
                }
            }
            // Once the state is 2, hasNext returns false without touching the outer iterator
            // again.
            this.state = 2;
            this.current = null;
            return false;
        }
        this.state = 1;
        return true;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                if (this.state == -1) {
                    seekNextMatch();
                }
                return this.state == 1;
            default:
                int i = this.state;
                return i != 1 ? i == 2 ? false : advanceNested() : true;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                {
                    if (this.state == -1) {
                        seekNextMatch();
                    }
                    Object obj = null;
                    if (this.state != 0) {
                        obj = this.current;
                        this.current = null;
                        // Resetting to -1 makes the next call search afresh, and clearing current
                        // drops the reference to the returned element.
                        this.state = -1;
                    } else {
                        TypeErrorMessages.throwNoSuchElement();
                    }
                    return obj;
                }
            default:
                {
                    Object obj = null;
                    int i = this.state;
                    if (i != 2) {
                        if (i == 0 && !advanceNested()) {
                            TypeErrorMessages.throwNoSuchElement();
                        } else {
                            // Setting state 0 after each read forces a recheck before the next
                            // element. For example, outer [a, b] mapping to [1, 2] and [] yields 1
                            // and 2; b's empty iterator is then skipped and the state becomes 2.
                            this.state = 0;
                            Iterator it = (Iterator) this.current;
                            it.getClass();
                            obj = it.next();
                        }
                    } else {
                        TypeErrorMessages.throwNoSuchElement();
                    }
                    return obj;
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
