package unnamed;

public final class StatefulDrawable extends BadgeShapeDrawable {
    public StatefulDrawable(ShapeAppearance shapeAppearance) {
        super(shapeAppearance);
    }

    @Override
    public final boolean isStateful() {
        // Always true, so the drawable is sent every view state change.
        return true;
    }
}
