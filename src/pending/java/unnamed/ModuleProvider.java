/*
 * A lazy supplier bound to one ModuleNode whose kind selects the result: kind 0 wraps the module
 * in ModuleContent, kind 1 combines its dependency modules' package providers into a
 * CompositePackageProvider, and any other kind returns the scope of the module's root package.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ModuleProvider extends Lambda implements AnalyticsLogger {

   public final int kind;
   public final ModuleNode module;

   public ModuleProvider(ModuleNode module, int kind) {
      super(0);
      this.kind = kind;
      this.module = module;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      ModuleNode module = this.module;
      switch(kind) {
         case 0:
            return new ModuleContent(module);
         case 1:
            Object result;
            IndexedAction dependencies = module.dependencies;
            // Dependencies must be set before content is queried; otherwise Logger2.raise gets the
            // module name and message parts, and null is returned if raise returns.
            if (dependencies != null) {
               List modules = (List)dependencies.value;
               module.assertValid();
               modules.contains(module);
               Iterator checkIterator = modules.iterator();

               while(checkIterator.hasNext()) {
                  ((ModuleNode)checkIterator.next()).getClass();
               }

               ArrayList providers = new ArrayList(CollectionsExt.sizeOrDefault(modules, 10));
               Iterator iterator = modules.iterator();

               while(iterator.hasNext()) {
                  // Each dependency adds its packageProvider in list order, and getClass throws
                  // NullPointerException if one is null.
                  PackageProvider packageProvider = ((ModuleNode)iterator.next()).packageProvider;
                  packageProvider.getClass();
                  providers.add(packageProvider);
               }

               String description = "CompositeProvider@ModuleDescriptor for " + module.getName();
               result = new CompositePackageProvider(providers, description);
            } else {
               String name = module.getName().value;
               name.getClass();
               Logger2.raise(name, "Dependencies of module ", " were not set before querying module content");
               result = null;
            }

            return result;
         default:
            return module.getPackage(FunctionPackages.root).scope;
      }
   }
}
