/*
 * Holds an owner package name, an OverrideKind derived from an optional annotation entry, and a
 * type whose computation is deferred to a LazyValue backed by the resolver's storage. getType
 * reads that value through the property reference built in the static block. The delegate field
 * takes the first value of the annotation entry, when one is given.
 */
package unnamed;

import java.util.Map;

public class LazyTypeHolder implements DeclarationHolder, TypeCarrier {
   public final vs2 delegate;
   public final OverrideKind annotations;
   public final PackageFqName owner;
   public final LazyValue type$delegate;
   public static final PropertyRef[] $$delegatedProperties;

   public LazyTypeHolder(RequestBuilder resolver, AnnotationEntry annotationEntry, PackageFqName owner) {
      ModuleContext context = (ModuleContext) resolver.context;
      this.owner = owner;
      OverrideKind kind;
      // Without an annotation entry the kind is NONE and delegate stays null.
      if (annotationEntry != null) {
         // getClass serves as a null check on moduleInfo before the conversion.
         context.moduleInfo.getClass();
         kind = Router.toOverrideKind(annotationEntry);
      } else {
         kind = OverrideKind.NONE;
      }

      this.annotations = kind;
      LazyManager storage = context.storage;
      // The computation gets this holder itself, so it can read owner and annotations, which are
      // already assigned.
      TypeComputation computation = new TypeComputation(4, resolver, this);
      this.type$delegate = new LazyValue(storage, computation);
      this.delegate = annotationEntry != null ? (vs2) ListUtils.getFirst(annotationEntry.getValue()) : null;
   }

   @Override
   public Map getTypeArguments() {
      return im0.l;
   }

   @Override
   public final TypeContext getType() {
      PropertyRef property = $$delegatedProperties[0];
      // The stored value is cast to NoSubstitution and returned as a TypeContext.
      return (NoSubstitution) StorageUtils.getValue(type$delegate, property);
   }

   static {
      bu2 factory = au2.a;
      qf1 owningClass = factory.b(LazyTypeHolder.class);
      // The reference names the property "type" with its JVM getter signature; index 0 is what
      // getType reads.
      $$delegatedProperties = new PropertyRef[]{factory.f(new ItemLookup(owningClass, "type", "getType()Lorg/jetbrains/kotlin/types/SimpleType;"))};
   }

   @Override
   public final OverrideKind getAnnotations() {
      return annotations;
   }

   @Override
   public final PackageFqName getOwner() {
      return owner;
   }
}
