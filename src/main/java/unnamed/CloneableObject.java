/*
 * Empty abstract base whose subclasses inherit Cloneable, so Object.clone works for them.
 */
package unnamed;

public abstract class CloneableObject implements Cloneable {
}
