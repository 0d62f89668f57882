/*
 * An abstract base that adds nothing to the Marker interface it implements.
 */
package unnamed;

public abstract class AbstractMarker implements Marker {
}
