/*
 * A ViewModelFactory whose kind picks what create returns: kind 0 and unknown kinds delegate to
 * CoroutineUtils.createViewModel, kind 1 builds a FlagViewModel with true, kind 2 a
 * PlainViewModel, and kind 3 throws UnsupportedOperationException. createWithExtras ignores extras
 * and calls create, and createForClassRef converts the class reference and goes through
 * createWithExtras, except for kind 3, which returns an EmptyViewModel.
 */
package unnamed;

public class DefaultViewModelFactory implements ViewModelFactory {
   public static DefaultViewModelFactory lastFactory;
   /**
    * Shared instance of kind 0.
    */
   public static final DefaultViewModelFactory INSTANCE = new DefaultViewModelFactory(0);
   public final int kind;

   public DefaultViewModelFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public ViewModelBase create(Class modelClass) {
      // Kinds 1 and 2 ignore modelClass, so the caller gets those types whatever class it asked
      // for.
      switch (this.kind) {
         case 0:
            return CoroutineUtils.createViewModel(modelClass);
         case 1:
            return new FlagViewModel(true);
         case 2:
            return new PlainViewModel();
         case 3:
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
         default:
            return CoroutineUtils.createViewModel(modelClass);
      }
   }

   @Override
   public ViewModelBase createWithExtras(Class modelClass, ViewModelExtras extras) {
      switch (this.kind) {
         case 0:
            return create(modelClass);
         case 1:
            return create(modelClass);
         case 2:
            return create(modelClass);
         case 3:
            create(modelClass);
            throw null;
         default:
            return create(modelClass);
      }
   }

   @Override
   public final ViewModelBase createForClassRef(ClassRef classRef, ViewModelExtras extras) {
      switch (this.kind) {
         case 0:
            // getClass acts only as a null check, throwing NullPointerException for a null
            // classRef.
            classRef.getClass();
            return createWithExtras(ClassRefs.toJavaClass(classRef), extras);
         case 1:
            classRef.getClass();
            return createWithExtras(ClassRefs.toJavaClass(classRef), extras);
         case 2:
            classRef.getClass();
            return createWithExtras(ClassRefs.toJavaClass(classRef), extras);
         case 3:
            classRef.getClass();
            return new EmptyViewModel();
         default:
            classRef.getClass();
            return createWithExtras(ClassRefs.toJavaClass(classRef), extras);
      }
   }
}
