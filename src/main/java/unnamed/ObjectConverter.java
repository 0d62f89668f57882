/*
 * Single-method conversion from one Object to another.
 */
package unnamed;

public interface ObjectConverter {

    Object convert(Object obj);
}
