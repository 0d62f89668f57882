/*
 * Adds a 90-degree arc of radius f times scale starting at 180 degrees, then a line to (radius,
 * 0), since sin 90° is 1 and sin 0° is 0.
 */
package unnamed;

public final class ArcTranslationAnimator extends ToastUtils {
    @Override
    public final void transform(PathBuilder path, float scale, float f) {
        float f2 = f * scale;
        path.arcTo(f2, 180.0f, 90.0f);
        path.lineTo((float) (Math.sin(Math.toRadians(90.0d)) * f2), (float) (Math.sin(Math.toRadians(0.0d)) * f2));
    }

    public ArcTranslationAnimator(int i) {
        super(i);
    }
}
