package unnamed;

public final class ClassReference implements ClassProvider {

   public final Class javaClass;

   public ClassReference(Class javaClass, String name) {
      this.javaClass = javaClass;
   }

   @Override
   public final Class getType() {
      return this.javaClass;
   }

   /**
    * Equality and hashCode depend only on javaClass.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof ClassReference && CommonUtils.objectsEqual(this.javaClass, ((ClassReference)other).javaClass)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.javaClass.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // Class.toString already starts with "class " or "interface "; the suffix is added after
      // that.
      builder.append(this.javaClass.toString());
      builder.append(" (Kotlin reflection is not available)");
      return builder.toString();
   }
}
