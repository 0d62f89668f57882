/*
 * Descriptor that keeps a DeclarationProto together with its type table, name resolver, version
 * table and container source, and hands the remaining flags to DescriptorImplBase with override
 * kind DEFAULT. Substituted copies reuse the same proto-side objects. The experimental flag is
 * read from the proto's flags on each call.
 */
package unnamed;

public final class ParamDescriptorImpl extends DescriptorImplBase implements mf0 {
    public final DeclarationProto proto;
    public final TypeAttributeSet typeTable;
    public final VisibilityInfo nameResolver;
    public final ConcurrentCache versionTable;
    public final wf0 containerSource;

    public ParamDescriptorImpl(NamedNode named, ItemCollection itemCollection, DescriptorKind descriptorKind, int i, DeclarationVisibility visibility, boolean z, t22 classId, int i2, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, DeclarationProto declarationProto, TypeAttributeSet typeAttributeSet, VisibilityInfo visibilityInfo, ConcurrentCache concurrentCache, wf0 sourceElement) {
        // The base receives z6 before z4 and z5, so both argument lists must change together to
        // keep each flag in its slot.
        super(named, itemCollection, descriptorKind, i, visibility, z, classId, i2, OverrideKind.DEFAULT, z2, z3, z6, z4, z5);
        this.proto = declarationProto;
        this.typeTable = typeAttributeSet;
        this.nameResolver = visibilityInfo;
        this.versionTable = concurrentCache;
        this.containerSource = sourceElement;
    }

    @Override
    public final DescriptorImplBase createSubstitutedCopy(NamedNode named, int i, DeclarationVisibility visibility, ItemCollection itemCollection, int i2, t22 classId) {
        // isExperimental() fills the z4 slot, so a copy takes that flag from the proto rather than
        // from the original constructor value.
        return new ParamDescriptorImpl(named, itemCollection, getAnnotations(), i, visibility, this.isVar, classId, i2, this.isLateInit, this.isConst, isExperimental(), this.isDelegated, this.isExpect, this.proto, this.typeTable, this.nameResolver, this.versionTable, this.containerSource);
    }

    @Override
    public final VisibilityInfo getNameResolver() {
        return this.nameResolver;
    }

    @Override
    public final TypeAttributeSet getTypeTable() {
        return this.typeTable;
    }

    @Override
    public final wf0 getContainerSource() {
        return this.containerSource;
    }

    @Override
    public final boolean isExperimental() {
        return ProtoFlags.IS_EXPERIMENTAL.get(this.proto.flags);
    }

    @Override
    public final ExtensionInfo getTypeProto() {
        return this.proto;
    }
}
