/*
 * Wraps an inner type and presents it as non-nullable. It always reports that it is not marked
 * nullable and prints as "inner & Any". The notNullable flag is kept when the wrapper is rebuilt
 * by withInner or substitute.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class DefinitelyNotNullType extends DelegatingType implements ReplaceableType {
    public final boolean notNullable;

    @NonNull
    public final AnnotatedTypeBase inner;

    public DefinitelyNotNullType(@NonNull AnnotatedTypeBase inner, boolean notNullable) {
        this.inner = inner;
        this.notNullable = notNullable;
    }

    @Override
    public final DelegatingType withInner(@NonNull AnnotatedTypeBase delegate) {
        return new DefinitelyNotNullType(delegate, notNullable);
    }

    @Override
    public final UnwrappedType applyReplacement(@NonNull TypeContext replacement) {
        replacement.getClass();
        // Tries three ways, in order, to make the unwrapped replacement non-null:
        // RouterInit.notNullOf with the same flag, then AppLister.toNotNullable, and finally
        // withMarkedNullable(false) on the replacement itself.
        UnwrappedType result = replacement.unwrap();
        DefinitelyNotNullType notNullType = RouterInit.notNullOf(result, notNullable);
        if (notNullType != null) {
            return notNullType;
        }
        AnnotatedTypeBase simpleType = AppLister.toNotNullable(result);
        return simpleType != null ? simpleType : result.withMarkedNullable(false);
    }

    @Override
    public final boolean isMarkedNullable() {
        return false;
    }

    @Override
    public final AnnotatedTypeBase substitute(@NonNull ExtensionRegistry substitutor) {
        substitutor.getClass();
        return new DefinitelyNotNullType(inner.substitute(substitutor), notNullable);
    }

    @Override
    public final AnnotatedTypeBase withNullability(boolean markedNullable) {
        // Asking for a nullable type drops this wrapper and returns the inner type made nullable.
        // Asking for a non-nullable type returns this unchanged.
        return markedNullable ? inner.withNullability(markedNullable) : this;
    }

    @Override
    @NonNull
    public final String toString() {
        return inner + " & Any";
    }

    @Override
    public final boolean containsSpecialPart() {
        AnnotatedTypeBase inner = this.inner;
        inner.typeConstructor();
        // True only when the inner type's constructor is declared by a TypeParameterDeclaration.
        if (inner.typeConstructor().declaration() instanceof TypeParameterDeclaration) {
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public final AnnotatedTypeBase getDelegate() {
        return inner;
    }
}
