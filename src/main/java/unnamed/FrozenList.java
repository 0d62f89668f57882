package unnamed;

/** Builds an unmodifiable list (RegularFrozenList) from the elements added in order. */
public final class FrozenList {
    private FrozenList() {
    }

    public static FrozenListBuilder builder() {
        return new FrozenListBuilder();
    }
}
