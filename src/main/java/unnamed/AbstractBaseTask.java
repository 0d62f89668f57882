package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Abstract subclass of AccessibilityViewCommand.CommandArguments that adds no members of its own.
 */
public abstract class AbstractBaseTask extends AccessibilityViewCommand.CommandArguments {

}
