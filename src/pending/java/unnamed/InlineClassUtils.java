/*
 * Recognises inline classes by checking whether a declaration is a ModuleContext whose body is an
 * InlineRepresentation. The same representation supplies the property name and type. Checks on a
 * type go through the type's constructor to its declaration. The static block registers the
 * kotlin.jvm.JvmInline name with TypeRegistry when the class loads.
 */
package unnamed;

public abstract class InlineClassUtils {
    public static final int INLINE_ID;

    static {
        INLINE_ID = 0;
        TypeRegistry.register(new PackageFqName("kotlin.jvm.JvmInline"));
    }

    public static final boolean isInlineClassDescriptor(NamedNode descriptor) {
        if (descriptor instanceof ModuleContext) {
            ModuleContext moduleContext = (ModuleContext) descriptor;
            if (moduleContext.getBody() instanceof InlineRepresentation) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isInlineClassType(TypeContext type) {
        ClassNode declarationDescriptor = type.getConstructor().getDeclarationDescriptor();
        // A type with no declaration is never treated as inline.
        if (declarationDescriptor != null) {
            return isInlineClassDescriptor(declarationDescriptor);
        }
        return false;
    }

    public static final boolean isUnderlyingPropertyOf(PropertyNode property) {
        // A property with a dispatch receiver is never taken to be the underlying one.
        if (property.getDispatchReceiver() != null) {
            return false;
        }
        NamedNode node = property.unwrapOnce();
        ModuleContext moduleContext = node instanceof ModuleContext ? (ModuleContext) node : null;
        IdentifierName propertyName = null;
        if (moduleContext != null) {
            int inlineId = InlineIds.VALUE;
            ValueRepresentation body = moduleContext.getBody();
            InlineRepresentation representation = body instanceof InlineRepresentation ? (InlineRepresentation) body : null;
            if (representation != null) {
                propertyName = representation.propertyName;
            }
        }
        // With no inline representation the name compared is null, so the answer depends on how
        // objectsEqual treats null against the property's name.
        return CommonUtils.objectsEqual(propertyName, property.getName());
    }

    public static final AnnotatedTypeBase getUnderlyingType(TypeContext type) {
        ClassNode declarationDescriptor = type.getConstructor().getDeclarationDescriptor();
        ModuleContext moduleContext = declarationDescriptor instanceof ModuleContext ? (ModuleContext) declarationDescriptor : null;
        if (moduleContext != null) {
            int inlineId = InlineIds.VALUE;
            ValueRepresentation body = moduleContext.getBody();
            InlineRepresentation representation = body instanceof InlineRepresentation ? (InlineRepresentation) body : null;
            if (representation != null) {
                return (AnnotatedTypeBase) representation.propertyType;
            }
        }
        // Non-inline or undeclared types give null, so callers must check before use.
        return null;
    }
}
