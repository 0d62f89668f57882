package unnamed;

/** A declaration that carries annotations, read lazily through FlowWrapper. */
public interface AnnotationHolder {
}
