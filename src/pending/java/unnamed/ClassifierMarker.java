package unnamed;

/**
 * Marker interface adding no members beyond those inherited from TypeSupertype.
 */
public interface ClassifierMarker extends TypeSupertype {}
