package unnamed;

/**
 * Joins ReflectCallable and kotlin's Function without adding members of its own.
 */
public interface CompositeHandle extends ReflectCallable, kotlin.Function {
}
