package unnamed;

/** The class id of a descriptor. */
public final class ClassIdHelper {
    private ClassIdHelper() {
    }

    public static Object toClassId(ClassDescriptor descriptor) {
        return descriptor.getClassId();
    }
}
