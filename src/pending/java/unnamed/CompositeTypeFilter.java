/*
 * Chains two pu3 instances, applying first and then second. Annotations and type projections run
 * through both in that order, and each flag is true if either part reports it. Mapping lookup asks
 * first and falls back to second.
 */
package unnamed;

public final class CompositeTypeFilter extends pu3 {
  public final pu3 second;
  public final pu3 first;

  public CompositeTypeFilter(pu3 targetFactory, pu3 targetFactory2) {
    super();


    this.first = targetFactory;
    this.second = targetFactory2;
  }

  @Override
  public final DescriptorKind combineAnnotations(DescriptorKind annotations) {
    return this.second.combineAnnotations(this.first.combineAnnotations(annotations));
  }


  @Override
  public final boolean approximatesCapturedTypes() {
    return this.first.approximatesCapturedTypes() || this.second.approximatesCapturedTypes();
  }

  @Override
  public final boolean approximatesContravariantTypes() {
    return this.first.approximatesContravariantTypes() || this.second.approximatesContravariantTypes();
  }


  @Override
  public final TypeRef transformAt(int projectionKind, TypeRef typeProjection) {
    return this.second.transformAt(projectionKind, this.first.transformAt(projectionKind, typeProjection));
  }

  @Override
  public final TypeHandler resolveMapping(TypeRef key) {
    TypeHandler value = this.first.resolveMapping(key);
    // Only a null from first triggers the fallback, so first wins whenever both resolve the key.
    if (value == null) {
      value = this.second.resolveMapping(key);
    }
    return value;
  }


}
