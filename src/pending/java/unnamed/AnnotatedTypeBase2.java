/*
 * Base class for objects identified by a reflected Java Type. Equality, hash and string form all
 * derive from getType, so instances of different subclasses with equal types compare equal.
 * getAnnotation walks getAnnotations in order and returns the first entry whose annotation class,
 * mapped through ClassMapper, has the requested fully qualified name. It returns null when nothing
 * matches.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Iterator;

public abstract class AnnotatedTypeBase2 implements AnnotationHolder {

    public abstract Type getType();

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AnnotatedTypeBase2) && CommonUtils.objectsEqual(getType(), ((AnnotatedTypeBase2) obj).getType());
    }

    @Override
    public final int hashCode() {
        // getType must not return null here, or hashCode throws NullPointerException.
        return getType().hashCode();
    }

    @Override
    public final String toString() {
        return getClass().getName() + ": " + getType();
    }

    @Override
    public AnnotationEntry getAnnotation(PackageFqName packageFqName) {
        Object obj;
        packageFqName.getClass();
        Iterator it = getAnnotations().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // Only the first match is returned, so the order of getAnnotations decides which of
            // two duplicates is picked.
            if (ClassMapper.mapClass(AppUtils.toJavaClass(AppUtils.toClassId(((AnnotationEntry) obj).annotationType))).getFqName().equals(packageFqName)) {
                break;
            }
        }
        return (AnnotationEntry) obj;
    }
}
