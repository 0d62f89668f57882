/*
 * A simple type wrapping a CapturedType constructor, with a variance, an optional outer type,
 * attributes and nullability flags. All fields are final. Changing nullability or attributes, and
 * refining the type, each produce a new instance. The flag-taking constructor normalises its
 * arguments and then delegates to the full constructor, which checks them.
 */
package unnamed;

import java.util.List;

public final class ScopedDescriptor extends AnnotatedTypeBase implements MarkerType {
    public final int variance;
    public final CapturedType typeInfo;
    public final TypeBase outerType;
    public final ExtensionRegistry attributes;
    public final boolean nullable;
    public final boolean definitelyNotNull;

    // Flag 8 replaces the attributes with EMPTY, flag 16 clears the nullability.
    public ScopedDescriptor(int variance, CapturedType typeInfo, TypeBase outerType, ExtensionRegistry attributes, boolean nullable, int flags) {
        // Flags form a bitmask. For example, 24 sets both bit 8 and bit 16, giving EMPTY
        // attributes and nullable false. The value 32 sets neither bit, so attributes and nullable
        // pass through unchanged. In every case definitelyNotNull starts false.
        this(variance, typeInfo, outerType, (flags & 8) != 0 ? ExtensionRegistry.EMPTY : attributes, (flags & 16) != 0 ? false : nullable, false);
    }

    @Override
    public TypeScope annotations() {
        return ErrorScopes.create(1, true);
    }

    @Override
    public List getArguments() {
        // This type never has type arguments.
        return EmptyList2.INSTANCE;
    }

    @Override
    public ExtensionRegistry getAttributes() {
        return attributes;
    }

    @Override
    public TypeDescriptor getConstructor() {
        return typeInfo;
    }

    @Override
    public boolean isMarkedNullable() {
        return nullable;
    }

    @Override
    public TypeBase withNullability2(boolean markedNullable) {
        ExtensionRegistry current = this.attributes;
        // Passing 32 keeps the current attributes and the requested nullability but resets
        // definitelyNotNull to false; withNullability below does the same.
        return new ScopedDescriptor(variance, typeInfo, outerType, current, markedNullable, 32);
    }

    @Override
    public TypeBase refineType(TypeRefiner kotlinTypeRefiner) {
        return refineSubtype(kotlinTypeRefiner);
    }

    @Override
    public AnnotatedTypeBase withNullability(boolean markedNullable) {
        ExtensionRegistry current = this.attributes;
        return new ScopedDescriptor(variance, typeInfo, outerType, current, markedNullable, 32);
    }

    @Override
    public AnnotatedTypeBase withSubstitution(ExtensionRegistry newAttributes) {
        newAttributes.getClass();
        boolean nullable = this.nullable;
        boolean definitelyNotNull = this.definitelyNotNull;
        // This calls the full constructor directly, so unlike the nullability changes it keeps
        // definitelyNotNull.
        return new ScopedDescriptor(variance, typeInfo, outerType, newAttributes, nullable, definitelyNotNull);
    }

    public ScopedDescriptor(int variance, CapturedType typeInfo, TypeBase outerType, ExtensionRegistry attributes, boolean nullable, boolean definitelyNotNull) {
        // A variance of 0 stands for a missing value.
        if (variance == 0) {
            // Throwing null raises a NullPointerException, so a variance of 0 never produces an
            // instance.
            throw null;
        }
        // getClass on a null reference throws a NullPointerException, which enforces these
        // non-null arguments.
        typeInfo.getClass();
        attributes.getClass();
        this.variance = variance;
        this.typeInfo = typeInfo;
        this.outerType = outerType;
        this.attributes = attributes;
        this.nullable = nullable;
        this.definitelyNotNull = definitelyNotNull;
    }

    @Override
    public ScopedDescriptor refineSubtype(TypeRefiner kotlinTypeRefiner) {
        kotlinTypeRefiner.getClass();
        CapturedType typeInfo = this.typeInfo;
        typeInfo.getClass();
        TypeHandler handler = typeInfo.typeProjection.refine(kotlinTypeRefiner);
        // A lazy callback is created only when the original has a type constructor to refine.
        IndexedCallback refinedLazy = typeInfo.typeConstructor != null ? new IndexedCallback(15, typeInfo, kotlinTypeRefiner) : null;
        CapturedType parent = typeInfo.parentType;
        // The refined type points to the original's parent when there is one, otherwise to the
        // original itself, so refined types chain back to one root.
        CapturedType newParent = parent == null ? typeInfo : parent;
        TypeParameter typeParam = typeInfo.typeParameter;
        CapturedType refinedType = new CapturedType(handler, refinedLazy, newParent, typeParam);
        TypeBase outer = this.outerType;
        // The outer type is refined recursively, and a missing outer type stays null.
        TypeBase newOuter = outer != null ? outer.refineType(kotlinTypeRefiner) : null;
        return new ScopedDescriptor(variance, refinedType, newOuter, attributes, nullable, 32);
    }
}
