/*
 * Ellipse node holding centre coordinates and radii, identified by the shape name "ellipse".
 */
package unnamed;

public final class EllipseShape extends PathSetsState {
    public Point2 cx;
    public Point2 cy;
    public Point2 rx;
    public Point2 ry;

    @Override // unnamed.PathSetsState
    public final String getShapeName() {
        return "ellipse";
    }
}
