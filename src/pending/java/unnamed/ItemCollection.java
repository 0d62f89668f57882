/*
 * Contract for an item collection exposing enabled state, header and footer sections, builder,
 * options and items, returning collections from copy and withFilter.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemCollection extends ItemElement, FilterableElement {
    boolean isEnabled();

    ItemSection getHeader();

    ItemSection getFooter();

    ItemCollection copy();

    CollectionBuilder getBuilder();

    CollectionOptions getOptions();

    ItemCollection withFilter(ItemFilter filter);

    ArrayList getItems();
}
