package unnamed;

/**
 * Adds a raw Class accessor to DeclarationContainer.
 */
public interface ClassProvider extends DeclarationContainer {
  Class getType();
}
