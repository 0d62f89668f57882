package unnamed;

public abstract class ClassTypes {
   /**
    * The name of java.lang.Class is built once and shared by every user.
    */
   public static final PackageFqName classType = new PackageFqName("java.lang.Class");
}
