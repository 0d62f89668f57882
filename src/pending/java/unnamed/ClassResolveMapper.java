/*
 * Maps inputs to declaration stubs, with kind choosing the path: kind 0 turns a ClassRequest into
 * a ClassStub, and every other kind turns a package name into a PackageFragmentStub for the
 * context's module.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ClassResolveMapper extends kj1 implements ActionHandler2 {
   public final TrackerCallback context;
   public final int kind;

   public ClassResolveMapper( TrackerCallback context, int kind) {
      super(1);
      this.kind = kind;
      this.context = context;
   }

   public Object invoke( final Object input) {
      switch (this.kind) {
         case 0:
            ClassRequest request = (ClassRequest) input;
            Object result = null;
            qy classRef = request.classRef;
            List argumentCounts = request.argumentCounts;
            DeclarationContainer container;
            // When classRef.c is set, no stub is built: d22.A is called and result stays null.
            if (!classRef.c) {
               result = classRef.f();
               if (result != null) {
                  // A non-null f() result is resolved through the context with the first argument
                  // count dropped; otherwise the container comes from the context's cached lookup
                  // keyed by g().
                  container = this.context.resolveClass(
                          (qy) result, ListUtils.drop(argumentCounts, 1));
               } else {
                  result = ((CachedLookup) this.context.state).get(classRef.g());
                  container = (DeclarationContainer) result;
               }

               boolean notRoot = !classRef.b.e().d();
               Integer firstCount = (Integer) ListUtils.firstOrNull(argumentCounts);
               // An empty argumentCounts list gives a count of 0.
               result = firstCount != null ? firstCount : 0;
               result = new ClassStub((StorageContext) this.context.context,
                       container, Objects.requireNonNull(classRef.i()), notRoot, (Integer) result);
            } else {
               d22.A(classRef, "Unresolved local class: ");
            }

            return result;
      }

      PackageFqName fqName = (PackageFqName) input;
      return new PackageFragmentStub((ModuleHandle) this.context.module, fqName, 0);
   }
}
