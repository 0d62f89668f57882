/*
 * Represents a type whose supertypes are computed lazily and whose identity follows its parent
 * type. The supertype list uses PUBLICATION mode: concurrent first reads may each run the
 * computation, but all see one stored result, and a null result is reported as an empty list. Two
 * instances are equal when they resolve to the same object, which is the parentType if set and
 * otherwise the instance itself. Arguments are always empty, there is no owner, and the type is
 * never denotable.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CapturedType implements PropertyHolder {
    public final CapturedType parentType;
    public final TypeParameterDescriptor typeParameter;
    public final Lazy supertypesLazy;
    public AnalyticsLogger typeConstructor;
    public final TypeHandler typeProjection;

    public CapturedType(TypeHandler typeHandler, AnalyticsLogger typeConstructor, CapturedType capturedType, TypeParameterDescriptor typeParameterDescriptor) {
        this.typeProjection = typeHandler;
        this.typeConstructor = typeConstructor;
        this.parentType = capturedType;
        this.typeParameter = typeParameterDescriptor;
        this.supertypesLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new IndexedLambda(22, this));
    }

    public CapturedType(TypeHandler typeHandler, ListProvider listProvider, TypeParameterDescriptor typeParameterDescriptor, int i) {
        // Bit 2 of the mask drops listProvider and bit 8 drops the type parameter, passing null
        // instead, and the parent is always null. For example, i = 10 sets both bits, so only
        // typeHandler is kept.
        this(typeHandler, (i & 2) != 0 ? null : listProvider, null, (i & 8) != 0 ? null : typeParameterDescriptor);
    }

    @Override
    public final TypeAnnotations getOwner() {
        return null;
    }

    @Override
    public final Collection getSupertypes() {
        List list = (List)this.supertypesLazy.getValue();
        return list == null ? EmptyList2.INSTANCE : list;
    }

    @Override
    public final boolean isDenotable() {
        return false;
    }

    @Override
    public final List getArguments() {
        return EmptyList2.INSTANCE;
    }

    @Override
    public final TypeHandler getGetter() {
        return this.typeProjection;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!CapturedType.class.equals(other != null ? other.getClass() : null)) {
            return false;
        }
        CapturedType that = (CapturedType)
                (other instanceof CapturedType ? other : null);
        // compare by the original type when one is present
        CapturedType first = this.parentType;
        if (first == null) {
            first = this;
        }
        CapturedType second = that.parentType;
        if (second == null) {
            second = that;
        }

        return first == second;
    }

    @Override
    public final MemberScope createMemberScope() {
        return MemberScopes.forType(this.typeProjection.getType());
    }

    @Override
    public final int hashCode() {
        CapturedType capturedType = this.parentType;
        // With a parent it hashes the parent; without one it uses the identity hash. An instance
        // and any child naming it as parent therefore hash alike, as equals requires.
        return capturedType != null ? capturedType.hashCode() : super.hashCode();
    }

    @Override
    public final String toString() {
        return "CapturedType(" + this.typeProjection + ')';
    }
}
