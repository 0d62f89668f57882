/*
 * Lists four function kinds, each pairing a package with a class-name prefix, where KFunction and
 * KSuspendFunction share one package. classIdWithArity appends the arity to the prefix, so
 * SuspendFunction with arity 2 yields SuspendFunction2.
 */
package unnamed;

public enum FunctionKind {
    Function(FunctionPackages.FUNCTION_PACKAGE, "Function"),
    SuspendFunction(FunctionPackages.SUSPEND_FUNCTION_PACKAGE, "SuspendFunction"),
    KFunction(FunctionPackages.KFUNCTION_PACKAGE, "KFunction"),
    KSuspendFunction(FunctionPackages.KFUNCTION_PACKAGE, "KSuspendFunction");

    public static final ConcurrentCache cache = new ConcurrentCache(16);
    public final PackageFqName packageName;
    public final String classPrefix;

    FunctionKind(PackageFqName packageName, String classPrefix) {
        this.packageName = packageName;
        this.classPrefix = classPrefix;
    }

    public final ClassId classIdWithArity(int arity) {
        return ClassId.of(classPrefix + arity);
    }
}
