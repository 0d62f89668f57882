/*
 * One hook that turns a Guava Splitter and input text into a raw Iterator.
 */
package unnamed;

import java.util.Iterator;

public interface SplitStrategy {
    public Iterator splitIterator(com.google.common.base.Splitter splitter, CharSequence charSequence);
}
