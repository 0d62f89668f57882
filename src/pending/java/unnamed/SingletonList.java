/*
 * A read-only list of size 1 that holds one element at a stored index. get returns the element
 * only for that index and null for any other position, and set always throws
 * IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonList extends ReadOnlyList {

   public final int index;
   public final Payload element;

   public SingletonList(int index, Payload element) {
      this.element = element;
      this.index = index;
   }

   @Override
   public final int size() {
      return 1;
   }

   @Override
   public final Object get(int position) {
      Object result;
      if (position == this.index) {
         result = this.element;
      } else {
         result = null;
      }

      return result;
   }

   @Override
   public final void set(int position, Payload value) {
      throw new IllegalStateException();
   }

   @Override
   public final Iterator iterator() {
      return new IndexedIterator(2, this);
   }
}
