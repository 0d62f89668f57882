package unnamed;

/**
 * Adds no members of its own to RefreshView.
 */
public interface MarkerInterface extends RefreshView {
}
