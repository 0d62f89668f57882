package unnamed;

/**
 * Base of EmptyPlaceholder, which adds nothing to it; no caller uses a member of it.
 */
public abstract class PlaceholderState {
}
