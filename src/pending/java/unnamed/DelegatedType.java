/*
 * Type made of two AnnotatedTypeBase parts; the constructor rejects null for either part.
 * Supertypes, declared members, kind and nullability come from whatever getDelegate returns, which
 * each subclass chooses. getTypeConstructor does the same by default but can be overridden.
 * renderPair lets a subclass render the two parts with separate renderers, while toString renders
 * the whole type with the default renderer.
 */
package unnamed;

import java.util.List;

public abstract class DelegatedType extends ResolvedType implements TypeMarker {
    public final AnnotatedTypeBase first;
    public final AnnotatedTypeBase second;

    public abstract AnnotatedTypeBase getDelegate();

    public abstract String renderPair(TypeRenderer first, TypeRenderer second);

    public DelegatedType(AnnotatedTypeBase first, AnnotatedTypeBase second) {
        super();
        first.getClass();
        second.getClass();
        this.first= first;
        this.second= second;
    }

    @Override
    public TypeScope getTypeConstructor() {
        return getDelegate().getTypeConstructor();
    }

    @Override
    public final List getSupertypes() {
        return getDelegate().getSupertypes();
    }

    @Override
    public final jt3 getDeclaredMembers() {
        return getDelegate().getDeclaredMembers();
    }

    @Override
    public final TypeDescriptor getKind() {
        return getDelegate().getKind();
    }

    @Override
    public final boolean isNullable() {
        return getDelegate().isNullable();
    }

    @Override
    public String toString() {
        return TypeRenderer.DEFAULT.renderType(this);
    }
}
