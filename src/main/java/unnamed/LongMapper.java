/*
 * Single-method interface that maps one long value to another long.
 */
package unnamed;

public interface LongMapper {
	long applyLong(long value);
}
