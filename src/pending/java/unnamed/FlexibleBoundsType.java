/*
 * Models a type as an immutable pair of bounds, and each modifying method builds a fresh instance
 * by transforming one or both bounds. Several overrides forward to one another, so nullability and
 * annotation changes each end in one constructor call.
 */
package unnamed;

import java.util.Objects;

/**
 * Type with separate lower and upper bounds; the lower bound is the delegate, and every change
 * returns a new instance.
 */
public final class FlexibleBoundsType extends FlexibleTypeBase {

   /**
    * Returned by getDelegate.
    */
   public final AnnotatedTypeBase lowerBound;
   public final AnnotatedTypeBase upperBound;

   public FlexibleBoundsType(AnnotatedTypeBase lowerBound, AnnotatedTypeBase upperBound) {
      super();
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
   }

   @Override
   public final AnnotatedTypeBase getDelegate() {
      return this.lowerBound;
   }

   @Override
   public final FlexibleTypeBase replaceLowerBound(AnnotatedTypeBase newLowerBound) {
      // The existing upper bound object is reused unchanged.
      return new FlexibleBoundsType(newLowerBound, this.upperBound);
   }

   @Override
   public final FlexibleBoundsType makeNullableAsSpecified(boolean nullable) {
      // Nullability is always applied to both bounds together.
      return new FlexibleBoundsType(this.lowerBound.withNullability(nullable), this.upperBound.withNullability(nullable));
   }

   @Override
   public final AnnotatedTypeBase withNullability(boolean nullable) {
      // Forwards to makeNullableAsSpecified.
      return this.makeNullableAsSpecified(nullable);
   }

   @Override
   public final TypeNode makeNullableWithAnnotations(TypeAnnotations annotations) {
      // Delegates to replaceAnnotations, which applies the annotations to both bounds.
      return this.replaceAnnotations(annotations);
   }

   @Override
   public final FlexibleBoundsType replaceAnnotations(TypeAnnotations newAnnotations) {
      // requireNonNull throws NullPointerException if either bound is null, checking the lower
      // bound first, before any instance is built.
      return new FlexibleBoundsType(Objects.requireNonNull(this.lowerBound).replaceAnnotations(newAnnotations), Objects.requireNonNull(this.upperBound).replaceAnnotations(newAnnotations));
   }

   @Override
   public final AnnotatedTypeBase replaceAttributes(TypeAnnotations newAnnotations) {
      // Attributes are handled exactly like annotations.
      return this.replaceAnnotations(newAnnotations);
   }

   /**
    * A new instance is returned even when neither bound changes.
    */
   @Override
   public final AnnotatedTypeBase refine(TypeRefiner typeRefiner) {
      // Both bounds are refined with the same refiner.
      return new FlexibleBoundsType(this.lowerBound.refine(typeRefiner), this.upperBound.refine(typeRefiner));
   }
}
