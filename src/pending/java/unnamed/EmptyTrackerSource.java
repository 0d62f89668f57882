/*
 * A TrackerSource that finds nothing. findClass and findTypeAlias return null, the nested-class
 * and set queries return shared constants, and each method taking a ClassId null-checks it first,
 * so a null argument throws. INSTANCE is the single shared instance.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class EmptyTrackerSource implements TrackerSource {

    public static final EmptyTrackerSource INSTANCE = new EmptyTrackerSource();

    @Override
    public final Collection getNestedClasses(ClassId classId) {
        classId.getClass();
        return EmptyList2.l;
    }

    @Override
    public final ClassEntry findClass(ClassId classId) {
        classId.getClass();
        return null;
    }

    @Override
    public final TypeEntry findTypeAlias(ClassId classId) {
        classId.getClass();
        return null;
    }

    @Override
    public final Set getClassNames() {
        return Annotations.l;
    }

    @Override
    public final Set getClassIds() {
        return Annotations.l;
    }

    @Override
    public final Set getPackages() {
        return Annotations.l;
    }
}
