package unnamed;

/**
 * A BaseHolder that carries one tag object, fixed when it is constructed.
 */
public final class TaggedItem extends BaseHolder {
    public final Object tag;

    public TaggedItem(ViewContext context, Object tag) {
        super(context);
        this.tag = tag;
    }
}
