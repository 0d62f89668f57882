package unnamed;

/**
 * Joins ReflectCallable and TypeSupertype without adding members of its own.
 */
public interface CompositeHandle extends ReflectCallable, TypeSupertype {
}
