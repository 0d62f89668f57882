package unnamed;

/**
 * Adds no members to gj1.
 */
public interface AdSlotListener extends gj1 {
}
