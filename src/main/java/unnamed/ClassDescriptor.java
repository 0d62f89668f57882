package unnamed;

import java.util.Collection;
import java.util.List;

/** A class as Kotlin metadata describes it: name, class id, type parameters, nested classes, and whether it is local. */
public interface ClassDescriptor {
    Object getName();

    Object getClassId();

    List<?> getTypeParameters();

    Collection<ClassDescriptor> getNested();

    boolean isLocal();
}
