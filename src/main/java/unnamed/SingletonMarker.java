/*
 * Holds two distinct stateless instances, FIRST and SECOND, told apart only by identity.
 */
package unnamed;

public final class SingletonMarker {

    public static final SingletonMarker FIRST = new SingletonMarker();
    public static final SingletonMarker SECOND = new SingletonMarker();
}
