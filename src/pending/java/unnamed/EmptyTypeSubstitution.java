package unnamed;

public final class EmptyTypeSubstitution extends pu3 {
   @Override
   public final TypeHandler substitute(TypeContext type) {
      // Returns null for every type, whatever context is passed in.
      return null;
   }

   @Override
   public final String toString() {
      return "Empty TypeSubstitution";
   }
}
