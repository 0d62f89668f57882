/*
 * A Guava predicate whose kind selects the test: kind 0 accepts a map entry with a non-null key,
 * and any other kind accepts a non-null String.
 */
package unnamed;

import java.util.Map;

public final class NotNullPredicate implements com.google.common.base.Predicate {

   public final int kind;

   public NotNullPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean apply(Object item) {
      boolean matches;
      switch(this.kind) {
         case 0:
            if (((Map.Entry)item).getKey() != null) {
               matches = true;
            } else {
               matches = false;
            }
            break;
         default:
            // For a non-null item that is not a String, this cast throws ClassCastException.
            if ((String)item != null) {
               matches = true;
            } else {
               matches = false;
            }
      }

      return matches;
   }
}
