package unnamed;

/**
 * Declares no members beyond those of AdSlotListener.
 */
public interface MarkerType extends AdSlotListener {

}
