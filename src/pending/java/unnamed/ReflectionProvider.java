/*
 * Factory for reflection wrappers. The create methods wrap a class in a new ClassRef or
 * PackageRef, the as methods return their argument unchanged, and renderName delegates to
 * renderLambdaName.
 */
package unnamed;

public class ReflectionProvider {
   public ReflectedClass createPackage(Class type) {
      return new ClassRef(type);
   }

   public DeclarationOwner createCallable(Class type, String moduleName) {
      return new PackageRef(type, moduleName);
   }

   public ReflectedFunction asFunctionReference(FunctionRef function) {
      return function;
   }

   public ReflectedProperty asKProperty(PropertyRef property) {
      return property;
   }

   public ReflectedMember asKFunction(MemberRef member) {
      return member;
   }

   public ReflectedTypeParameter asKTypeParameter(ItemLookup lookup) {
      return lookup;
   }

   public String renderLambdaName(LambdaShape lambda) {
      // The class must have at least one generic interface, or indexing fails. A parameterized
      // name such as kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> loses its
      // 21-character prefix and becomes Function1<java.lang.String, kotlin.Unit>. A plain
      // interface renders with an "interface " prefix and is left whole.
      String name = lambda.getClass().getGenericInterfaces()[0].toString();
      return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
   }

   public String renderName(LambdaBase lambda) {
      return this.renderLambdaName(lambda);
   }
}
