/*
 * Marker interface: a Function0 that adds no members.
 */
package unnamed;

public interface StatusNotifier extends kotlin.jvm.functions.Function0 {
}
