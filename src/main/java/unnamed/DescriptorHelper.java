package unnamed;

/** Whether a descriptor is of a local class. */
public final class DescriptorHelper {
    private DescriptorHelper() {
    }

    public static boolean isLocal(ClassDescriptor descriptor) {
        return descriptor.isLocal();
    }
}
