package unnamed;

/** A set of annotations that may change a context's default type qualifiers. */
public interface DescriptorKind {
    boolean isEmpty();
}
