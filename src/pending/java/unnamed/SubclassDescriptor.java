/*
 * Descriptor that adds a scope, type attributes, visibility, a containing cache and a source
 * element to AbstractDescriptor. Both copy entry points delegate to createCopy, which builds a new
 * instance sharing these values and the dispatch receiver. The inline, suspend, fake and sealed
 * queries always return false.
 */
package unnamed;

public final class SubclassDescriptor extends AbstractDescriptor implements CallableDescriptor {

    public final SourceElement source;

    public final ExtensionInfo scope;

    public final TypeAttributeSet typeAttributes;

    public final VisibilityInfo visibility;

    public final ConcurrentCache containing;

    public SubclassDescriptor(ModuleContext moduleDescriptor, NetworkClient containingDeclaration, DescriptorKind kind, boolean inline, int type, ExtensionInfo scope, TypeAttributeSet typeAttributeSet, VisibilityInfo visibility, ConcurrentCache containing, SourceElement source, OverrideKind overrideKind) {
        // A null overrideKind is replaced by OverrideKind.DEFAULT before it reaches the
        // superclass.
        super(moduleDescriptor, containingDeclaration, kind, inline, type, overrideKind != null ? overrideKind : OverrideKind.DEFAULT);
        this.scope = scope;
        this.typeAttributes = typeAttributeSet;
        this.visibility = visibility;
        this.containing = containing;
        this.source = source;
    }

    @Override
    public boolean isInline() {
        // Returns false for every instance; the inline constructor argument goes only to the
        // superclass.
        return false;
    }

    @Override
    public AbstractDescriptor copyWithOptions(int type, DescriptorKind kind, NamedNode namedNode, TypeParameterScope typeParameterScope, ClassId classId, OverrideKind overrideKind) {
        return createCopy(namedNode, typeParameterScope, type, kind, overrideKind);
    }

    @Override
    public VisibilityInfo getVisibility() {
        return this.visibility;
    }

    public SubclassDescriptor createCopy(NamedNode namedNode, TypeParameterScope typeParameterScope, int type, DescriptorKind kind, OverrideKind overrideKind) {
        // Casts namedNode to ModuleContext and typeParameterScope to NetworkClient, so arguments
        // of other types throw ClassCastException; all other fields are shared with the new
        // instance.
        SubclassDescriptor copy = new SubclassDescriptor((ModuleContext) namedNode, (NetworkClient) typeParameterScope, kind, this.isPublic, type, this.scope, this.typeAttributes, this.visibility, this.containing, this.source, overrideKind);
        // dispatchReceiver is not a constructor parameter, so it is copied separately.
        copy.dispatchReceiver = this.dispatchReceiver;
        return copy;
    }

    @Override
    public TypeAttributeSet getTypeAttributes() {
        return this.typeAttributes;
    }

    @Override
    public SourceElement getSource() {
        return this.source;
    }

    @Override
    public boolean isSuspend() {
        return false;
    }

    @Override
    public boolean isFake() {
        return false;
    }

    @Override
    public boolean isSealed() {
        return false;
    }

    @Override
    public ScopeInfo getScope() {
        return this.scope;
    }

    @Override
    public CopiedDescriptor copy(int type, DescriptorKind kind, NamedNode namedNode, TypeParameterScope typeParameterScope, ClassId classId, OverrideKind overrideKind) {
        return createCopy(namedNode, typeParameterScope, type, kind, overrideKind);
    }
}
