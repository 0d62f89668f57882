/*
 * Type node built from a type constructor, an argument list, a nullability flag, a delegate and a
 * refiner function. The constructor rejects null parts and error-type delegates that lack the
 * marker. Refinement asks the refiner for a replacement and keeps this type when it returns null.
 * withNullability and withSubstitution return this when nothing changes and wrap it otherwise, and
 * annotations are always the shared empty registry.
 */
package unnamed;

import java.util.List;

public final class SimpleType extends AnnotatedTypeBase {

    public final TypeDescriptor constructor;
    public final List arguments;
    public final boolean nullable;
    public final TypeDelegate delegate;
    public final ActionHandler2 refiner;

    public SimpleType(TypeDescriptor typeConstructor, List arguments, boolean nullable, TypeDelegate delegate, ActionHandler2 refiner) {
        super();
        // These getClass calls throw NullPointerException for a null constructor, argument list or
        // delegate; the refiner is not checked.
        typeConstructor.getClass();
        arguments.getClass();
        delegate.getClass();
        this.constructor = typeConstructor;
        this.arguments = arguments;
        this.nullable = nullable;
        this.delegate = delegate;
        this.refiner = refiner;
        // An ErrorType delegate is allowed only if it is also an ErrorTypeMarker; otherwise
        // construction fails with both the delegate and the constructor in the message.
        if (delegate instanceof ErrorType && !(delegate instanceof ErrorTypeMarker)) {
            throw new IllegalStateException("SimpleTypeImpl should not be created for error type: " + delegate + "\n" + typeConstructor);
        }
    }

    @Override
    public final TypeDelegate getDelegate() {
        return this.delegate;
    }

    @Override
    public final List getArguments() {
        return this.arguments;
    }

    @Override
    public final ExtensionRegistry getAnnotations2() {
        // getClass acts as a null check on the factory before the shared EMPTY registry is
        // returned.
        ExtensionRegistry.EMPTY_FACTORY.getClass();
        return ExtensionRegistry.EMPTY;
    }

    @Override
    public final TypeDescriptor getConstructor() {
        return this.constructor;
    }

    @Override
    public final boolean isNullable() {
        return this.nullable;
    }

    @Override
    public final TypeContext refineSubstitution(TypeRefiner kotlinTypeRefiner) {
        kotlinTypeRefiner.getClass();
        // The refiner runs on every request; a null result means no refinement, so this type is
        // returned.
        AnnotatedTypeBase annotatedTypeBase = (AnnotatedTypeBase) this.refiner.apply(kotlinTypeRefiner);
        return annotatedTypeBase == null ? this : annotatedTypeBase;
    }

    @Override
    public final UnwrappedType refineSubstitutionType(TypeRefiner kotlinTypeRefiner) {
        kotlinTypeRefiner.getClass();
        // Same refiner call and null fallback as refineSubstitution, returned as an UnwrappedType.
        AnnotatedTypeBase annotatedTypeBase2 = (AnnotatedTypeBase) this.refiner.apply(kotlinTypeRefiner);
        return annotatedTypeBase2 == null ? this : annotatedTypeBase2;
    }

    @Override
    public final AnnotatedTypeBase withNullability(boolean z) {
        // Unchanged nullability returns this type. A non-nullable type asked for true gets
        // NullabilityWrapper(this, 1), and a nullable one asked for false gets flag 0.
        if (z == this.nullable) {
            return this;
        }
        return z ? new NullabilityWrapper(this, 1) : new NullabilityWrapper(this, 0);
    }

    @Override
    public final AnnotatedTypeBase withSubstitution(ExtensionRegistry substitution) {
        substitution.getClass();
        // An empty substitution leaves the type unchanged; any other substitution is wrapped
        // around this type.
        return substitution.isEmpty() ? this : new SubstitutionWrapper(this, substitution);
    }
}
