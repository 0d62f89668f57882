package unnamed;

public final class AccessOptions {
   public final Nullability source;
   public final AccessLevel target;
   public final boolean enabled;
   public final boolean strict;
   /**
    * EMPTY has no source or target, is disabled and not strict.
    */
   public static final AccessOptions EMPTY = new AccessOptions((Nullability)null, false);

   public AccessOptions(Nullability source, AccessLevel target, boolean enabled, boolean strict) {

      this.source = source;
      this.target = target;
      this.enabled = enabled;
      this.strict = strict;
   }

   /**
    * This form always leaves target null and strict false.
    */
   public AccessOptions(Nullability nullability, boolean enabled) {
      this(nullability, null, enabled, false);
   }
}
