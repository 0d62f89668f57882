/*
 * Concrete SizedBase that only passes elemsPerSum through to its constructor.
 */
package unnamed;

public final class IntSizedBase extends SizedBase {
   public IntSizedBase(final int elemsPerSum) {
      super(elemsPerSum);
   }
}
