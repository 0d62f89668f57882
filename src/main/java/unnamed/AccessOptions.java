/*
 * Immutable holder pairing a nullability qualifier with a mutability qualifier and two flags;
 * EMPTY has every field null or false.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;

public final class AccessOptions {
   public final NullabilityQualifier source;
   public final MutabilityQualifier target;
   public final boolean enabled;
   public final boolean strict;
   public static final AccessOptions EMPTY = new AccessOptions((NullabilityQualifier)null, false);

   public AccessOptions(NullabilityQualifier source, MutabilityQualifier target, boolean enabled, boolean strict) {

      this.source = source;
      this.target = target;
      this.enabled = enabled;
      this.strict = strict;
   }

   /**
    * The two-argument form leaves target null and strict false.
    */
   public AccessOptions(NullabilityQualifier nullability, boolean enabled) {
      this(nullability, null, enabled, false);
   }
}
