/*
 * Mutable width, height and scale values with no behaviour of their own.
 */
package unnamed;

public final class Metrics {

    public int width;
    public int height;
    public float scale;
}
