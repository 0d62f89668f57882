/*
 * Subclass of DescriptorBase that adds only its one shared instance.
 */
package unnamed;

public final class EmptyDescriptor extends DescriptorBase {
   public static final EmptyDescriptor INSTANCE = new EmptyDescriptor();
}
