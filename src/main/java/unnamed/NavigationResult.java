package unnamed;

/** What the initialization data says about the navigation tab (NavigationSuccess). */
public interface NavigationResult {
}
