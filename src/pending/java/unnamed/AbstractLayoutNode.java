/*
 * Layout node base that by default adds no layout children, and whose createEmptyState always
 * returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLayoutNode extends LayoutNodeBase {
    @Override
    public void addLayoutChildren(ClassId classId, ArrayList arrayList) {
    }

    @Override
    public final OwnerDescriptor createEmptyState() {
        return null;
    }

    @Override
    public final LayoutInstance createInstance(NodeDeclaration declaration, ArrayList arrayList, TypeContext typeContext, List list) {
        return new LayoutInstance(typeContext, list, arrayList, EmptyList2.INSTANCE);
    }

    public AbstractLayoutNode(RequestBuilder requestBuilder, LayoutConfig config) {
        super(requestBuilder, config);
    }
}
