/*
 * Shape state named "circle", holding center, radius and edge points.
 */
package unnamed;

public final class CircleShape extends PathSetsState {
    public Point2 center;
    public Point2 radiusPoint;
    public Point2 edgePoint;

    @Override
    public final String getShapeName() {
        return "circle";
    }
}
