package unnamed;

/** A child context's type parameter resolver: the parent context, the declaration, the owner of the type parameters and the index of its first one. */
public class ShareCollector {
    public final RequestBuilder context;
    public final Transformer declaration;
    public final SharingScope owner;
    public final int indexOffset;

    public ShareCollector(RequestBuilder context, Transformer declaration, SharingScope owner, int indexOffset) {
        this.context = context;
        this.declaration = declaration;
        this.owner = owner;
        this.indexOffset = indexOffset;
    }
}
