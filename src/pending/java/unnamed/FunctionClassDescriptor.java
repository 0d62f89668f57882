/*
 * Describes a synthetic function class of a given FunctionKind and arity in the descriptor model.
 * It is a final, public class with no constructors, annotations, sealed subclasses or companion.
 * Its type parameters are built once in the constructor, and its type constructor and member scope
 * are created from this instance. The containing declaration it reports is the second constructor
 * argument, not the module.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FunctionClassDescriptor extends ClassDescriptorBase {
    /**
     * Identifiers for the Function and KFunction classes within their respective packages.
     */
    public static final KotlinType FUNCTION_CLASS_ID;
    public static final KotlinType K_FUNCTION_CLASS_ID;
    public final ModuleDescriptor containingDeclaration;
    public final ParserState functionTypeConstructor;
    public final FunctionKind kind;
    public final int arity;
    public final FunctionTypeConstructor typeConstructor;
    public final FunctionMemberScope memberScope;
    public final List typeParameters;

    static {
        FUNCTION_CLASS_ID = new KotlinType(FunctionPackages.FUNCTION_PACKAGE, ClassId.identifier("Function"));
        K_FUNCTION_CLASS_ID = new KotlinType(FunctionPackages.K_FUNCTION_PACKAGE, ClassId.identifier("KFunction"));
    }

    public FunctionClassDescriptor(ModuleDescriptor containingDeclaration, DeclarationDescriptor packageFragmentDescriptor, FunctionKind kind, int i) {
        // The class name comes from the kind combined with the arity.
        super(containingDeclaration, kind.classIdWithArity(i));
        this.containingDeclaration = containingDeclaration;
        this.functionTypeConstructor = packageFragmentDescriptor;
        this.kind = kind;
        this.arity = i;
        this.typeConstructor = new FunctionTypeConstructor(this);
        this.memberScope = new FunctionMemberScope(this.containingDeclaration, this);
        ArrayList arrayList = new ArrayList();
        // For arity 0 this range is empty, so only R is created.
        IntProgression range = new IntRange(1, i, 1);
        ArrayList arrayList2 = new ArrayList(CollectionsExt.collectionSizeOrDefault(range, 10));
        IntIterator it = (IntIterator) range.iterator();
        // One type parameter per argument (P1..Pn), followed by the return type R.
        while (it.hasNext) {
            int nextInt = it.nextInt();
            arrayList.add(ValueParameters.create(this, 2, ClassId.identifier("P" + nextInt), arrayList.size(), this.containingDeclaration));
            arrayList2.add(Unit.INSTANCE);
        }
        arrayList.add(ValueParameters.create(this, 3, ClassId.identifier("R"), arrayList.size(), this.containingDeclaration));
        // The parameter list is fixed here and returned unchanged by getTypeParameters.
        this.typeParameters = ListUtils.toList(arrayList);
    }

    @Override
    public final Collection getSealedSubclasses() {
        return EmptyList2.INSTANCE;
    }

    @Override
    public final DeclarationOwner getContainingDeclaration() {
        // This field holds the second constructor argument, despite its name.
        return this.functionTypeConstructor;
    }

    @Override
    public final DescriptorKind getAnnotations() {
        return CoroutineFunction.EMPTY;
    }

    @Override
    public final MemberScope getUnsubstitutedInnerClassesScope() {
        return MemberScopes.EMPTY;
    }

    @Override
    public final List getTypeParameters() {
        return this.typeParameters;
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final ValueClassRepresentation getInlineClassRepresentation() {
        return null;
    }

    @Override
    public final OverrideKind getModality() {
        return OverrideKind.FINAL;
    }

    @Override
    public final boolean isEnum() {
        return false;
    }

    @Override
    public final boolean isValueClass() {
        return false;
    }

    @Override
    public final Visibility getVisibility() {
        Visibility visibility = Visibilities.PUBLIC;
        return visibility;
    }

    @Override
    public final boolean isFunInterface() {
        return false;
    }

    @Override
    public final MemberScope getUnsubstitutedMemberScope(KotlinTypeRefiner kotlinTypeRefiner) {
        return this.memberScope;
    }

    @Override
    public final int getSourceKind() {
        return 4;
    }

    @Override
    public final Collection getConstructors() {
        return EmptyList2.INSTANCE;
    }

    @Override
    public final boolean isInner() {
        return false;
    }

    @Override
    public final TypeConstructor getTypeConstructor() {
        return this.typeConstructor;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final AbstractDescriptor getCompanionObjectDescriptor() {
        return null;
    }

    @Override
    public final boolean isExpect() {
        return false;
    }

    @Override
    public final boolean isActual() {
        return false;
    }

    @Override
    public final boolean isSealed() {
        return false;
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    /**
     * Prints just the class name derived from the kind and arity.
     */
    public final String toString() {
        String name = getName().asString();
        return name;
    }
}
