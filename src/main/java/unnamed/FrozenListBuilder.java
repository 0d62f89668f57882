package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Collects elements for a RegularFrozenList; build copies them, so later adds don't change it. */
public final class FrozenListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public FrozenListBuilder addAll(Collection<?> elements) {
        this.items.addAll(elements);
        return this;
    }

    public RegularFrozenList build() {
        return new RegularFrozenList(this.items.toArray());
    }
}
