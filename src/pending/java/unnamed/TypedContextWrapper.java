/*
 * Element that wraps either a ModuleContext (kind 0) or a ContextValue (kind 1), depending on
 * which constructor is used, together with a ClassId declaration. kind decides how toString casts
 * and prints value. getScope returns the declaration for both kinds.
 */
package unnamed;

public final class TypedContextWrapper extends TypedElement implements ScopedElement {
    public final int kind;
    public final Object value;
    public final ClassId declaration;

    public TypedContextWrapper(ContextValue value, TypeContext context, ClassId declaration) {
        super(context);
        this.kind = 1;
        this.value = value;
        this.declaration = declaration;
    }

    public final ClassId getScope() {
        switch (this.kind) {
            case 0:
                return this.declaration;
            default:
                return this.declaration;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Kind 0 output starts with getType(); kind 1 output has no type prefix.
                return getType() + ": Ctx { " + ((ModuleContext) this.value) + " }";
            default:
                return "Cxt { " + ((ContextValue) this.value) + " }";
        }
    }

    public TypedContextWrapper(ModuleContext value, TypeContext context, ClassId declaration) {
        super(context);
        this.kind = 0;
        this.value = value;
        this.declaration = declaration;
    }
}
