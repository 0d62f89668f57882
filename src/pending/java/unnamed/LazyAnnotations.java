/*
 * Exposes an annotation list obtained from a LazyValue built on the given storage and supplier.
 * isEmpty and iterator each read that list through CloseUtils.getValue, using the single property
 * reference made in the static block. The lookup methods hand this object to ScopeUtilsKt helpers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class LazyAnnotations implements DescriptorKind {

  public static final PropertyRef[] properties;

  static {
    ReflectionProvider factory = ReflectionSupport.factory;
    ClassRef classRef = factory.classOf(LazyAnnotations.class);
    properties = new PropertyRef[] {factory.property(
      new ItemLookup(classRef, "annotations", "getAnnotations()Ljava/util/List;")
    )};
  }
  public final LazyValue value;

  public LazyAnnotations(LockStorage storage, ValueSupplier supplier) {
    this.value = new LazyValue(storage, supplier);
  }

  @Override
  public final boolean hasAnnotation(AnnotationKey fqName) {
    return ScopeUtilsKt.hasAnnotation(this, fqName);
  }

  @Override
  public final AnnotationInfo findAnnotation(AnnotationKey fqName) {
    return ScopeUtilsKt.findAnnotation(this, fqName);
  }

  @Override
  public boolean isEmpty() {
    return ((List) CloseUtils.getValue(this.value, properties[0])).isEmpty();
  }

  @Override
  public final Iterator iterator() {
    return ((List) CloseUtils.getValue(this.value, properties[0])).iterator();
  }
}
