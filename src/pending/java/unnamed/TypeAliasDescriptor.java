/*
 * Presents a type alias as a type constructor. Its declaration is the alias, and its supertypes
 * are those of the underlying type's constructor. Its type parameters come from the alias's
 * typeConstructorParameters, which must be set before getTypeParameters is called.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class TypeAliasDescriptor implements TypeDescriptor {
    public final TypeAliasDeclaration typeAlias;

    public TypeAliasDescriptor(TypeAliasDeclaration typeAlias) {
        this.typeAlias = typeAlias;
    }

    @Override // unnamed.TypeDescriptor
    public final ClassifierDeclaration getDeclaration() {
        return this.typeAlias;
    }

    @Override // unnamed.TypeDescriptor
    public final Collection getSupertypes() {
        Collection supertypes = this.typeAlias.getUnderlyingType().getConstructor().getSupertypes();
        supertypes.getClass();
        return supertypes;
    }

    @Override // unnamed.TypeDescriptor
    public final boolean isDenotable() {
        return true;
    }

    @Override // unnamed.TypeDescriptor
    public final List getTypeParameters() {
        List list = this.typeAlias.typeConstructorParameters;
        if (list != null) {
            return list;
        }
        // A null list means the parameters were never set; throwUninitialized reports that, and
        // the throw null after it keeps the method from falling through.
        CommonUtils.throwUninitialized("typeConstructorParameters");
        throw null;
    }

    @Override // unnamed.TypeDescriptor
    public final BuiltInTypes getDefaultType() {
        return DeclarationUtils.builtInsOf(this.typeAlias);
    }

    @Override
    public final String toString() {
        // An alias named Foo prints as [typealias Foo].
        return "[typealias " + this.typeAlias.getName().asString() + "]";
    }
}
