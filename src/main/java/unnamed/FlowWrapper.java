package unnamed;

/** The annotations of a declaration, read in a context; freshly marks annotations made while resolving. */
public class FlowWrapper {
    public final RequestBuilder context;
    public final AnnotationHolder owner;
    public final boolean fresh;

    public FlowWrapper(RequestBuilder context, AnnotationHolder owner, boolean fresh) {
        this.context = context;
        this.owner = owner;
        this.fresh = fresh;
    }
}
