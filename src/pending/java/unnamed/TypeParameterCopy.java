/*
 * Type parameter that stands in for an original parameter under another container. Most queries
 * are forwarded to the original, while the container is replaced, the index is shifted by a fixed
 * offset and isReified always reports true.
 */
package unnamed;

import java.util.List;

public final class TypeParameterCopy implements TypeParam
{
    public final ContainerDescriptor container;
    public final int indexOffset;
    public final TypeParam original;
    
    public TypeParameterCopy(final TypeParam original, final ContainerDescriptor container, final int indexOffset) {
        this.original = original;
        this.container = container;
        this.indexOffset = indexOffset;
    }
    
    @Override
    public final Object accept(final DescriptorVisitor visitor, final Object o) {
        return this.original.accept(visitor, o);
    }
    
    @Override
    public final TypeParam getOriginal() {
        // Delegates to the wrapped parameter's getOriginal rather than returning the wrapped
        // parameter itself.
        return this.original.getOriginal();
    }
    
    @Override
    public final TypeRef getSupertype() {
        return this.original.getSupertype();
    }
    
    @Override
    public final int getVariance() {
        return this.original.getVariance();
    }
    
    @Override
    public final boolean isReified() {
        return true;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.original);
        // Appends [inner-copy] to the original's text so copies can be told apart when printed.
        sb.append("[inner-copy]");
        return sb.toString();
    }
    
    @Override
    public final StorageHandle getStorage() {
        return this.original.getStorage();
    }
    
    @Override
    public final OverrideKind getKind() {
        return this.original.getKind();
    }
    
    @Override
    public final DescriptorKind getAnnotations() {
        return this.original.getAnnotations();
    }
    
    @Override
    public final NamedNode getContainer() {
        // Only the container is taken from this copy instead of the original.
        return this.container;
    }
    
    @Override
    public final int getIndex() {
        // The index is shifted by indexOffset; for example, an original index 1 with offset 2
        // gives 3.
        return this.original.getIndex() + this.indexOffset;
    }
    
    @Override
    public final Identifier getName() {
        return this.original.getName();
    }
    
    @Override
    public final List getUpperBounds() {
        return this.original.getUpperBounds();
    }
    
    @Override
    public final boolean isFlagSet() {
        return this.original.isFlagSet();
    }
    
    @Override
    public final TypeDescriptor getTypeDescriptor() {
        return this.original.getTypeDescriptor();
    }
}
