package unnamed;

/**
 * Supplies an element's factory type together with its spec.
 */
public interface ElementSource {
    ViewModelFactory getElementType();

    ElementSpec getElementSpec();
}
