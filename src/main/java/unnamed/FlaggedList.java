/*
 * Mutable holder that pairs an on/off flag with an untyped list.
 */
package unnamed;

import java.util.ArrayList;

public final class FlaggedList {
   public boolean enabled;
   public ArrayList items;
}
