/*
 * Zero-argument lambda whose mode picks one of three computations for an annotation owner. Mode 0
 * turns the annotation's arguments into an unmodifiable list of name/value pairs. Mode 1 maps the
 * annotation's entry type to a Kotlin class. Any other mode resolves the annotation's type and
 * returns it as an annotated type. That last mode tries three lookups in order and falls back to
 * an error report when no fully qualified name exists.
 */
package unnamed;

import java.util.ArrayList;

public final class AnnotationLambda extends Lambda implements Function0 {
    public final int mode;
    public final AnnotationOwner owner;

    /**
     * super(0) gives the lambda an arity of 0, matching Function0.
     */
    public AnnotationLambda(final AnnotationOwner annotationOwner, final int n) {
        super(0);
        this.mode = n;
        this.owner = annotationOwner;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final AnnotationOwner owner = this.owner;
        switch (mode) {
            default: {
                final PackageFqName packageFqName = owner.resolveFqName();
                final AnnotationEntry entry = owner.entry;
                final RequestBuilder requestBuilder = owner.requestBuilder;
                AnnotatedTypeBase annotatedTypeBase;
                // With no fully qualified name, the result is an error-reported type built from
                // the entry's string form rather than an exception.
                if (packageFqName == null) {
                    final String[] array = {entry.toString()};
                    annotatedTypeBase = ErrorReporter.report(ErrorCode.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, array);
                }
                else {
                    // Both locals read the same requestBuilder.module field; the first supplies
                    // the Kotlin resolver and the second the Java fallbacks.
                    final ModuleHolder moduleHolder = (ModuleHolder)requestBuilder.module;
                    final ModuleHolder moduleHolder2 = (ModuleHolder)requestBuilder.module;
                    final ClassResolver resolver = moduleHolder.moduleResolver.getResolver();
                    resolver.getClass();
                    // Lookup order: first the Kotlin class that JavaAnnotations maps the name to,
                    // then the Java class resolver keyed by the entry's type, then
                    // PrefsHolder.resolveClass with the name and the settings' lookupMode.
                    final ClassKey mapToKotlin = JavaAnnotations.mapToKotlin(packageFqName);
                    ModuleContext findClass;
                    if (mapToKotlin != null) {
                        findClass = resolver.findClass(mapToKotlin.getClassId());
                    }
                    else {
                        findClass = null;
                    }
                    if (findClass == null) {
                        final LookupKey lookupKey = new LookupKey(AppUtils.toJavaClass(AppUtils.toInternalName(entry.type)));
                        final ActionDispatcher dispatcher = moduleHolder2.dispatcher;
                        dispatcher.getClass();
                        final JavaClassResolver javaResolver = (JavaClassResolver)dispatcher.target;
                        // Without a Java resolver, reportMissing is called and then throw null
                        // raises a NullPointerException.
                        if (javaResolver == null) {
                            CommonUtils.reportMissing("resolver");
                            throw null;
                        }
                        findClass = javaResolver.resolve(lookupKey);
                        if (findClass == null) {
                            findClass = PrefsHolder.resolveClass(moduleHolder2.moduleResolver, ClassKey.fromFqName(packageFqName), moduleHolder2.context.getSettings().lookupMode);
                        }
                    }
                    // The result of the last fallback is used directly, so that lookup has to
                    // produce a class.
                    annotatedTypeBase = findClass.toAnnotatedType();
                }
                return annotatedTypeBase;
            }
            case 1: {
                return ClassMapper.mapClass(AppUtils.toJavaClass(AppUtils.toInternalName(owner.entry.type))).getKotlinClass();
            }
            case 0: {
                final ArrayList arguments = owner.entry.arguments();
                final ArrayList list2 = new ArrayList<Pair2>();
                for (final ArgumentEntry argumentEntry : (ArrayList<ArgumentEntry>) arguments) {
                    // An argument without a name is paired with DefaultNames.DEFAULT_NAME.
                    ArgumentName defaultName = argumentEntry.name;
                    if (defaultName == null) {
                        defaultName = DefaultNames.DEFAULT_NAME;
                    }
                    // Arguments that resolve to null are dropped. For example, 3 arguments with
                    // one unresolved give a 2-element list.
                    final ArgumentValue resolveArgument = owner.resolveArgument(argumentEntry);
                    Pair2 pair2;
                    if (resolveArgument != null) {
                        pair2 = new Pair2(defaultName, resolveArgument);
                    }
                    else {
                        pair2 = null;
                    }
                    final Pair2 pair3 = pair2;
                    if (pair3 != null) {
                        list2.add(pair3);
                    }
                }
                return CollectionUtils.unmodifiable(list2);
            }
        }
    }
}
