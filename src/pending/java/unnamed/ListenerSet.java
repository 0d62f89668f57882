/*
 * Adds no members of its own beyond TypeSupertype.
 */
package unnamed;

public interface ListenerSet extends TypeSupertype {
}
