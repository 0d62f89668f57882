/*
 * A node with no content that answers every copy, resize and derived-copy request with itself,
 * adds nothing to a collection and returns null for every value key. Construction only passes its
 * arguments on to BaseNode.
 */
package unnamed;

import java.util.Collection;

public final class EmptyNode extends BaseNode {
    @Override
    public final BaseNode withSize(NamedNode namedNode, int i, CopyMode copyMode) {
        return this;
    }

    @Override
    public final void addAllTo(Collection collection) {
    }

    @Override
    public final Object getValue(ValueKey valueKey) {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final NodeIterator newIterator() {
        return new NodeIteratorImpl(9, this);
    }

    @Override
    public final CopyableNode copy(ModuleContext moduleContext, int i, CopyMode copyMode) {
        // withSize returns this unchanged here, so copy always hands back the same node.
        withSize(moduleContext, i, copyMode);
        return this;
    }

    @Override
    public final DerivedNode createCopy(int i, DescriptorKind descriptorKind, NamedNode namedNode, TypeParameterScope storedOverloadableMethods, NodeId nodeId, OverrideKind overrideKind) {
        return this;
    }

    public EmptyNode(NamedNode namedNode, BaseNode baseNode, DescriptorKind descriptorKind, NodeId nodeId, int i, OverrideKind overrideKind) {
        super(namedNode, baseNode, descriptorKind, nodeId, i, overrideKind);
    }
}
