package unnamed;

import kotlin.reflect.KDeclarationContainer;

/**
 * Adds a raw Class accessor to KDeclarationContainer.
 */
public interface ClassProvider extends KDeclarationContainer {
  Class getType();
}
