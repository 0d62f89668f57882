/*
 * Fills, once at class load, an insertion-ordered set with the result of qy.j for each of six
 * package names, and keeps qy.j of a seventh name as primaryClassId.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ClassIds {
   public static final LinkedHashSet knownClassIds;
   public static final qy primaryClassId;

   static {
      Iterable packages = t00.E0(new PackageFqName[]{od1.a, od1.h, od1.i, od1.c, od1.d, od1.f});
      // LinkedHashSet keeps the listed order and drops duplicate results.
      LinkedHashSet ids = new LinkedHashSet<>();
      for (PackageFqName fqName : (Iterable<PackageFqName>) packages) {
         ids.add(qy.j(fqName));
      }

      knownClassIds = ids;
      primaryClassId = qy.j(od1.g);
   }
}
