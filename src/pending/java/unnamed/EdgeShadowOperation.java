/*
 * Draws a gradient shadow band along the straight segment from (startX, startY) to the edge's line
 * end point. The band is first built as an axis-aligned rectangle of the segment's length, then
 * placed on the segment by translating to the start point and rotating by the segment's angle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class EdgeShadowOperation extends ShadowCompatOperation {
    public final PathLineOperation edge;
    public final float startX;
    public final float startY;

    public EdgeShadowOperation(PathLineOperation edge, float startX, float startY) {
        this.edge = edge;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void draw(Matrix currentMatrix, ShadowRenderContext context, int shadowElevation, Canvas canvas) {
        PathLineOperation pathLineOperation = this.edge;
        float f = pathLineOperation.lineY;
        float f2 = this.startY;
        float f3 = pathLineOperation.lineX;
        float f4 = this.startX;
        // Length of the segment, e.g. start (0, 0) and end (3, 4) give 5, with a rotation of
        // atan(4/3), about 53.13 degrees.
        float dist = (float)Math.hypot((double)(f - f2), (double)(f3 - f4));
        RectF rect = new RectF(0.0f, 0.0f, dist, 0.0f);
        this.renderMatrix.set(currentMatrix);
        this.renderMatrix.preTranslate(this.startX, this.startY);
        this.renderMatrix.preRotate(this.getAngle());
        // The rectangle becomes (0, -elevation) to (dist, 0), so the band lies on the negative-y
        // side of the segment in its rotated frame.
        rect.bottom += (float)shadowElevation;
        rect.offset(0.0f, (float)(-shadowElevation));
        // The shared static color array is refilled on every draw, putting the start color at the
        // segment and fading to the end color at the band's outer edge.
        ShadowRenderContext.edgeColors[0] = context.endColor;
        ShadowRenderContext.edgeColors[1] = context.middleColor;
        ShadowRenderContext.edgeColors[2] = context.startColor;
        ((Paint)context.edgePaint).setShader((Shader)new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, ShadowRenderContext.edgeColors, ShadowRenderContext.edgePositions, Shader.TileMode.CLAMP));
        // save and restore keep the concatenated matrix from affecting later drawing on the
        // canvas.
        canvas.save();
        canvas.concat(this.renderMatrix);
        canvas.drawRect(rect, (Paint)context.edgePaint);
        canvas.restore();
    }

    public final float getAngle() {
        return (float)Math.toDegrees((double)Math.atan((this.edge.lineY - this.startY) / (this.edge.lineX - this.startX)));
    }
}
