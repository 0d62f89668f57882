package unnamed;

public interface ShapeAppearanceOwner {
    void setShapeAppearanceModel(ShapeAppearance shapeAppearance);
}
