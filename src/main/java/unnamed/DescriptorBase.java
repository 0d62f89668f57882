package unnamed;

/**
 * Base of EmptyDescriptor, which adds nothing to it; no caller uses a member of it.
 */
public abstract class DescriptorBase {
}
