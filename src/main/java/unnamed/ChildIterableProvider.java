/*
 * Contract that returns an iterable of children for a given helper object.
 */
package unnamed;

public interface ChildIterableProvider {

    Iterable children(Object helper);
}
