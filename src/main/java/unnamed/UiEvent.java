package unnamed;

/**
 * A one-off event for a screen (PromptReselect); its callers use no member of it.
 */
public interface UiEvent {
}
