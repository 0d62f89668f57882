/*
 * Draws a rectangle, rounded rectangle, oval, line or ring from a ShapeState, optionally filled
 * with a linear, radial or sweep gradient, and optionally stroked, dashed and shadowed. applyState
 * copies the state's fill color, padding and stroke settings into Paint objects. Bounds, level and
 * state changes only raise the boundsDirty and pathDirty flags, and draw() rebuilds the inset
 * rectangle, the shader and the cached paths lazily on the next frame. getConstantState() hands
 * out the live ShapeState until mutate() gives this drawable its own copy, so writes to state
 * before mutating reach every drawable holding the same ShapeState.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public final class ShapeDrawable extends Drawable {

    // === Fields ===
    public Rect padding;
    /**
     * Set once mutate() has replaced state with a private copy; later mutate() calls return
     * without copying again.
     */
    public boolean mutated;
    /**
     * Drawing rectangle: getBounds() inset by half the stroke width plus the shadow radius,
     * recomputed in draw() whenever boundsDirty is set.
     */
    public final RectF bounds;
    public ShapeState state;
    public ColorFilter colorFilter;
    public Paint strokePaint;
    /**
     * Set when the rounded-rectangle path in rectPath must be rebuilt; draw() clears it after
     * rebuilding.
     */
    public boolean pathDirty;
    /**
     * Drawable-wide alpha 0..255, multiplied into the fill and stroke paint alphas at draw time
     * rather than stored in them.
     */
    public int alpha;
    /**
     * Lazily created paint that carries alpha, dither and color filter for the offscreen layer
     * used when a translucent stroke overlaps the fill.
     */
    public Paint layerPaint;
    public final Path rectPath;
    public final Paint fillPaint;
    public boolean dither;
    /**
     * Set when bounds, level or state changes require draw() to recompute the inset rectangle and
     * the gradient shader.
     */
    public boolean boundsDirty;
    /**
     * Cached ring outline; null forces draw() to rebuild it, and only onBoundsChange() clears it.
     */
    public Path ringPath;

    // === Constructor ===
    public ShapeDrawable(ShapeState shapeState) {
        ShapeState s = shapeState;
        this.state = s;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so fills are antialiased.
        Paint fillPaint = new Paint(1);
        this.fillPaint = fillPaint;
        this.alpha = 255;
        this.rectPath = new Path();
        this.bounds = new RectF();
        this.pathDirty = true;
        // applyState needs fillPaint to exist first; boundsDirty is raised afterwards so the first
        // draw() computes the inset rectangle and shader.
        applyState(s);
        this.boundsDirty = true;
        this.mutated = false;
    }

    // === Public API ===
    @Override
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Combines the base drawable's configuration mask with the one recorded in the shared state.
     */
    @Override
    public int getChangingConfigurations() {
        int base = super.getChangingConfigurations();
        int configChanges = this.state.changingConfigs;
        return base | configChanges;
    }

    /**
     * Refreshes the state's changingConfigs with the combined mask before handing the state out,
     * and returns the live state object rather than a copy.
     */
    @Override
    public ConstantState getConstantState() {
        ShapeState s = this.state;
        int changing = getChangingConfigurations();
        s.changingConfigs = changing;
        return this.state;
    }

    /**
     * Intrinsic size comes straight from the state: height from radiusIndex and width from
     * endIndex.
     */
    @Override
    public int getIntrinsicHeight() {
        return this.state.radiusIndex;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.state.endIndex;
    }

    /**
     * -1 and -3 are PixelFormat.OPAQUE and PixelFormat.TRANSLUCENT; only the state's isOpaque flag
     * decides, regardless of alpha or color filter.
     */
    @Override
    public int getOpacity() {
        ShapeState s = this.state;
        return s.isOpaque ? -1 : -3;
    }

    /**
     * Reports the state's padding rectangle when applyState found one; otherwise falls back to the
     * default Drawable padding.
     */
    @Override
    public boolean getPadding(Rect out) {
        Rect current = this.padding;
        if (current != null) {
            out.set(current);
            return true;
        }
        return super.getPadding(out);
    }

    /**
     * Copies the state only once, and only when the base mutate() returns this object, then
     * re-runs applyState so the paints match the copy; repeated calls change nothing.
     */
    @Override
    public Drawable mutate() {
        if (!this.mutated) {
            Drawable mutated = super.mutate();
            if (mutated == this) {
                ShapeState source = this.state;
                this.state = new ShapeState(source);
                applyState(this.state);
                this.mutated = true;
            }
        }
        return this;
    }

    /**
     * Dropping ringPath and raising both flags makes the next draw() recompute the inset
     * rectangle, the shader and every cached path for the new size.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.ringPath = null;
        this.pathDirty = true;
        this.boundsDirty = true;
    }

    /**
     * The level (0..10000) scales gradients in draw(), so the shader is rebuilt; the ring is not,
     * since ringPath stays cached. A change is always reported.
     */
    @Override
    public boolean onLevelChange(int level) {
        super.onLevelChange(level);
        this.boundsDirty = true;
        this.pathDirty = true;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int value) {
        int i = value;
        if (i != this.alpha) {
            this.alpha = i;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        ColorFilter filter2 = filter;
        if (filter2 != this.colorFilter) {
            this.colorFilter = filter2;
            invalidateSelf();
        }
    }

    @Override
    public final void setDither(boolean dither) {
        if (dither != this.dither) {
            this.dither = dither;
            invalidateSelf();
        }
    }

    /**
     * Copies the state's fill color, padding and stroke settings into paints; called from the
     * constructor and after mutate() copies the state.
     */
    public final void applyState(ShapeState shapeState) {
        ShapeState s = shapeState;
        // Fill color is the state's alpha field when autoMirrored is set, opaque black (-16777216
        // is 0xFF000000) when a gradient will supply the color, and fully transparent 0 otherwise.
        int color = 0;
        if (s.autoMirrored) {
            color = s.alpha;
        } else if (s.tintColors != null) {
            color = -16777216;
        }
        this.fillPaint.setColor(color);
        this.padding = s.bounds;
        // A negative startIndex means no new stroke paint, and an existing strokePaint is left in
        // place; otherwise startIndex is the stroke width in pixels and tintColor the stroke
        // color.
        if (s.startIndex >= 0) {
            this.strokePaint = new Paint(1);
            Paint it = this.strokePaint;
            if (it != null) {
                it.setStyle(Paint.Style.STROKE);
            }
            Paint it2 = this.strokePaint;
            if (it2 != null) {
                it2.setStrokeWidth((float) s.startIndex);
            }
            Paint it3 = this.strokePaint;
            if (it3 != null) {
                it3.setColor(s.tintColor);
            }
            // A non-zero strokeWidth turns on dashing, with strokeWidth as the dash length and
            // strokeAlpha as the gap; e.g. 6 and 3 give 6px on and 3px off, starting at phase 0.
            if (s.strokeWidth != 0.0f) {
                float[] dashes = new float[]{s.strokeWidth, s.strokeAlpha};
                DashPathEffect pathEffect = new DashPathEffect(dashes, 0.0f);
                Paint it4 = this.strokePaint;
                if (it4 != null) {
                    it4.setPathEffect(pathEffect);
                }
            }
        }
    }

    /**
     * Writes into the state's tileFlags, which draw() uses to pick the linear gradient direction,
     * and forces the shader to be rebuilt; the write reaches the shared state unless mutate() was
     * called first.
     */
    public final void setSolidColor(int color) {
        this.state.tileFlags = color;
        this.boundsDirty = true;
        invalidateSelf();
    }

    /**
     * Rebuilds geometry and shader if dirty, scales the paint alphas by the drawable alpha, draws
     * the shape chosen by gradientType, then restores the paint alphas.
     */
    @Override
    public final void draw(Canvas canvas) {
        int alpha;
        float f;
        Canvas c = canvas;
        if (this.boundsDirty) {
            // Cleared at once, so the later rectPath check in this same call rebuilds only on
            // pathDirty.
            this.boundsDirty = false;
            Paint p = this.strokePaint;
            float lineW = 0.0f;
            if (p != null) {
                lineW = p.getStrokeWidth() * 0.5f;
            }
            ShapeState st = this.state;
            // Each edge is inset by half the stroke width so the stroke lies inside the bounds,
            // plus viewportWidth (the shadow radius) so the shadow fits; e.g. bounds 0,0,100,100
            // with stroke 4 and radius 3 give 5,5,95,95.
            float left = getBounds().left + lineW + ((float) this.state.viewportWidth);
            float top = getBounds().top + lineW + ((float) this.state.viewportWidth);
            float right = getBounds().right - lineW - ((float) this.state.viewportWidth);
            float bottom = getBounds().bottom - lineW - ((float) this.state.viewportWidth);
            this.bounds.set(left, top, right, bottom);
            int[] colors = st.tintColors;
            if (colors != null) {
                float f2;
                float r = getLevel();
                // tintMode 0 builds a linear, 1 a radial and 2 a sweep gradient; any other value
                // leaves the existing shader.
                switch (st.tintMode) {
                    case 0:
                        float x0;
                        float y0;
                        float x1;
                        float y2;
                        // With hasOpaqueTint the gradient's extent follows the level: level 5000
                        // gives a factor of 0.5 and level 10000 gives 1.
                        if (st.hasOpaqueTint) {
                            f2 = r / ((float) 10000);
                        } else {
                            f2 = 1.0f;
                        }
                        // tileFlags selects the start and end corners, and the factor multiplies
                        // the end point's absolute coordinates; e.g. the default case with bounds
                        // 5..95 and factor 0.5 ends at 47.5,47.5. The value 6, and any value above
                        // 7, falls to the default top-left diagonal.
                        switch (st.tileFlags) {
                            case 0:
                                x0 = this.bounds.right;
                                y0 = this.bounds.top;
                                x1 = this.bounds.left * f2;
                                y2 = f2 * this.bounds.bottom;
                                break;
                            case 1:
                                x0 = this.bounds.right;
                                y0 = this.bounds.top;
                                x1 = this.bounds.left * f2;
                                y2 = y0;
                                break;
                            case 2:
                                x0 = this.bounds.right;
                                y0 = this.bounds.bottom;
                                x1 = this.bounds.left * f2;
                                y2 = f2 * this.bounds.top;
                                break;
                            case 3:
                                x0 = this.bounds.left;
                                y0 = this.bounds.bottom;
                                x1 = x0;
                                y2 = f2 * this.bounds.top;
                                break;
                            case 4:
                                x0 = this.bounds.left;
                                y0 = this.bounds.bottom;
                                x1 = this.bounds.right * f2;
                                y2 = f2 * this.bounds.top;
                                break;
                            case 5:
                                x0 = this.bounds.left;
                                y0 = this.bounds.top;
                                x1 = f2 * this.bounds.right;
                                y2 = y0;
                                break;
                            case 7:
                                x0 = this.bounds.left;
                                y0 = this.bounds.top;
                                x1 = x0;
                                y2 = f2 * this.bounds.bottom;
                                break;
                            default:
                                x0 = this.bounds.left;
                                y0 = this.bounds.top;
                                x1 = this.bounds.right * f2;
                                y2 = f2 * this.bounds.bottom;
                                break;
                        }
                        this.fillPaint.setShader(new LinearGradient(x0, y0, x1, y2, st.tintColors, st.tintOffsets, Shader.TileMode.CLAMP));
                        break;
                    case 1:
                        // Center sits at pivotX and pivotY as fractions of the inset rectangle,
                        // e.g. 0.5 and 0.5 is its middle; the radius is state.scale, shrunk by the
                        // level factor when hasOpaqueTint is set.
                        float x2 = this.bounds.left + ((this.bounds.right - this.bounds.left) * st.pivotX);
                        float y3 = this.bounds.top + ((this.bounds.bottom - this.bounds.top) * st.pivotY);
                        if (st.hasOpaqueTint) {
                            f = r / ((float) 10000);
                        } else {
                            f = 1.0f;
                        }
                        this.fillPaint.setShader(new RadialGradient(x2, y3, f * st.scale, st.tintColors, null, Shader.TileMode.CLAMP));
                        break;
                    case 2:
                        float x3 = this.bounds.left + ((this.bounds.right - this.bounds.left) * st.pivotX);
                        float y4 = this.bounds.top + ((this.bounds.bottom - this.bounds.top) * st.pivotY);
                        float[] positions = null;
                        int[] colors2 = colors;
                        // With hasOpaqueTint the color list is extended by repeating the last
                        // color and the positions are spread over the level fraction; without it
                        // positions stays null and SweepGradient spaces the colors evenly.
                        if (st.hasOpaqueTint) {
                            colors = st.colors;
                            int oldLength = colors2.length;
                            // The extended arrays are cached in the state and reused while their
                            // length is one more than the color count, so rebuilds do not allocate
                            // new ones.
                            if (!(colors == null || colors.length != oldLength + 1)) {
                                colors = st.colors;
                            } else {
                                int[] it = new int[oldLength + 1];
                                ShapeState it2 = st;
                                it2.colors = it;
                                colors = it;
                            }
                            System.arraycopy(colors2, 0, colors, 0, oldLength);
                            colors[oldLength] = colors2[oldLength - 1];
                            colors2 = colors;
                            float divLength = 1.0f / ((float) (oldLength - 1));
                            positions = st.offsets;
                            if (!(positions == null || positions.length != oldLength + 1)) {
                                positions = st.offsets;
                            } else {
                                positions = new float[(oldLength + 1)];
                                ShapeState it3 = st;
                                it3.offsets = positions;
                            }
                            float r2 = r / ((float) 10000);
                            // Positions are i/(n-1) times the level fraction; 3 colors at level
                            // 5000 give 0, 0.25 and 0.5, then 1.0 for the repeated last color, so
                            // the rest of the sweep is held in that color.
                            for (int x01 = 0; x01 < oldLength; x01++) {
                                positions[x01] = (((float) x01) * divLength) * r2;
                            }
                            positions[oldLength] = 1.0f;
                        }
                        this.fillPaint.setShader(new SweepGradient(x3, y4, colors2, positions));
                        break;
                    default:
                        break;
                }
                // Paint alpha still applies under a shader, so without autoMirrored the fill color
                // is forced to opaque black and the gradient draws at full strength.
                if (!st.autoMirrored) {
                    this.fillPaint.setColor(-16777216);
                }
            }
        }
        // Nothing is drawn when the inset rectangle is empty, e.g. when the stroke and shadow use
        // up the whole bounds.
        if (!this.bounds.isEmpty()) {
            Paint p2 = this.strokePaint;
            // The original paint alphas are saved here so they can be put back after drawing.
            int fillAlpha = this.fillPaint.getAlpha();
            if (this.strokePaint != null) {
                alpha = p2.getAlpha();
            } else {
                alpha = 0;
            }
            int strokeAlpha = alpha;
            // Adding alpha>>7 maps 0..255 onto 0..256, so a full drawable alpha leaves the paint
            // alpha unchanged; e.g. alpha 128 and paint alpha 255 give (129*255)>>8 = 128.
            int newAlpha = ((this.alpha + (this.alpha >> 7)) * fillAlpha) >> 8;
            int newStrokeAlpha = ((this.alpha + (this.alpha >> 7)) * strokeAlpha) >> 8;
            boolean haveStroke = newStrokeAlpha > 0 && p2 != null && p2.getStrokeWidth() > 0.0f;
            boolean haveFill = newAlpha > 0;
            // An offscreen layer is used only when a translucent stroke overlaps a fill and the
            // drawable alpha or color filter has to apply to both at once; the line shape
            // (gradientType 2) never uses one.
            boolean useLayer = haveStroke && haveFill && this.state.gradientType != 2 && newStrokeAlpha < 255 && (this.alpha < 255 || this.colorFilter != null);
            // viewportWidth is the shadow radius, baseWidth and baseHeight its offsets and
            // viewportHeight its color; the shadow goes on the stroke when one is drawn, otherwise
            // on the fill.
            if (this.state.viewportWidth > 0) {
                float shadowRadius = (float) this.state.viewportWidth;
                float dx = this.state.baseWidth;
                float dy = this.state.baseHeight;
                if (haveStroke) {
                    p2.setShadowLayer(shadowRadius, dx, dy, this.state.viewportHeight);
                    this.fillPaint.clearShadowLayer();
                } else {
                    this.fillPaint.setShadowLayer(shadowRadius, dx, dy, this.state.viewportHeight);
                }
            } else {
                if (haveStroke) {
                    p2.clearShadowLayer();
                } else {
                    this.fillPaint.clearShadowLayer();
                }
            }
            if (useLayer) {
                if (this.layerPaint == null) {
                    this.layerPaint = new Paint();
                }
                Paint layerPaint = this.layerPaint;
                if (layerPaint != null) {
                    layerPaint.setDither(this.dither);
                }
                layerPaint = this.layerPaint;
                if (layerPaint != null) {
                    layerPaint.setAlpha(this.alpha);
                }
                layerPaint = this.layerPaint;
                if (layerPaint != null) {
                    layerPaint.setColorFilter(this.colorFilter);
                }
                if (p2 != null) {
                    float w = p2.getStrokeWidth();
                    // The layer is widened by the full stroke width on each side so the stroke is
                    // not clipped, and the paints' filters are cleared because the layer paint
                    // applies the filter once.
                    c.saveLayer(this.bounds.left - w, this.bounds.top - w, this.bounds.right + w, this.bounds.bottom + w, this.layerPaint);
                    this.fillPaint.setColorFilter(null);
                    p2.setColorFilter(null);
                }
            } else {
                this.fillPaint.setAlpha(newAlpha);
                this.fillPaint.setDither(this.dither);
                this.fillPaint.setColorFilter(this.colorFilter);
                // With a color filter and no autoMirrored, the fill color becomes black carrying
                // the drawable alpha in its top byte, e.g. alpha 128 gives 0x80000000, overriding
                // the alpha set just above.
                if (this.colorFilter != null && !this.state.autoMirrored) {
                    this.fillPaint.setColor(this.alpha << 24);
                }
                if (haveStroke) {
                    p2.setAlpha(newStrokeAlpha);
                    p2.setDither(this.dither);
                    p2.setColorFilter(this.colorFilter);
                }
            }
            // gradientType picks the shape: 0 rectangle, 1 oval, 2 horizontal line, 3 ring; other
            // values draw nothing.
            switch (this.state.gradientType) {
                case 0:
                    // dashArray is passed to addRoundRect as the per-corner radii (x and y for
                    // each of the four corners), and the path is rebuilt only when marked dirty.
                    if (this.state.dashArray != null) {
                        if (this.pathDirty || this.boundsDirty) {
                            this.rectPath.reset();
                            this.rectPath.addRoundRect(this.bounds, this.state.dashArray, Path.Direction.CW);
                            this.boundsDirty = false;
                            this.pathDirty = false;
                        }
                        c.drawPath(this.rectPath, this.fillPaint);
                        if (haveStroke) {
                            c.drawPath(this.rectPath, p2);
                        }
                        break;
                    }
                    // A plain rectangle's fill is skipped when it would be fully transparent with
                    // no filter or shader.
                    if (this.fillPaint.getColor() != 0 || this.colorFilter != null || this.fillPaint.getShader() != null) {
                        c.drawRect(this.bounds, this.fillPaint);
                    }
                    if (haveStroke) {
                        c.drawRect(this.bounds, p2);
                        break;
                    }
                    break;
                case 1:
                    c.drawOval(this.bounds, this.fillPaint);
                    if (haveStroke) {
                        c.drawOval(this.bounds, p2);
                        break;
                    }
                    break;
                case 2:
                    // The line runs across the vertical center of the inset rectangle and is drawn
                    // with the stroke paint only.
                    c.drawLine(this.bounds.left, this.bounds.centerY(), this.bounds.right, this.bounds.centerY(), p2);
                    break;
                case 3:
                    Path path = this.ringPath;
                    if (path == null) {
                        float halfWidth;
                        this.pathDirty = false;
                        RectF bounds = new RectF(this.bounds);
                        float halfWidth2 = bounds.width() / ((float) 2);
                        float halfHeight = bounds.height() / ((float) 2);
                        // Ring thickness is insetTop unless it is -1, else the width divided by
                        // translation; the inner radius is insetLeft unless it is -1, else the
                        // width divided by rotation. E.g. width 100, translation 10 and rotation 4
                        // give thickness 10 and inner radius 25.
                        if (this.state.insetTop != -1) {
                            halfWidth = (float) this.state.insetTop;
                        } else {
                            halfWidth = bounds.width() / this.state.translation;
                        }
                        float thickness = halfWidth;
                        float innerRadius = this.state.insetLeft != -1 ? (float) this.state.insetLeft : bounds.width() / this.state.rotation;
                        RectF innerBounds = new RectF(bounds);
                        // Shrinks the rectangle to a square of side 2*innerRadius around its
                        // center, then the outer oval grows by the thickness; for 0,0,100,100 that
                        // gives inner 25..75 and outer 15..85.
                        innerBounds.inset(halfWidth2 - innerRadius, halfHeight - innerRadius);
                        RectF outerBounds = new RectF(innerBounds);
                        outerBounds.inset(-thickness, -thickness);
                        if (this.ringPath == null) {
                            this.ringPath = new Path();
                        } else {
                            Path path2 = this.ringPath;
                            if (path2 != null) {
                                path2.reset();
                            }
                        }
                        Path path3 = this.ringPath;
                        if (path3 != null) {
                            // Opposite directions make the default nonzero fill rule treat the
                            // inner oval as a hole, so only the ring is filled.
                            path3.addOval(outerBounds, Path.Direction.CW);
                            path3.addOval(innerBounds, Path.Direction.CCW);
                        }
                        path = this.ringPath;
                    }
                    c.drawPath(path, this.fillPaint);
                    if (haveStroke) {
                        c.drawPath(path, p2);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // With a layer the paint alphas were never changed, so restoring the canvas is all
            // that remains.
            if (useLayer) {
                c.restore();
                return;
            }
            // Puts back the saved alphas so the next draw scales from the original values instead
            // of compounding.
            this.fillPaint.setAlpha(fillAlpha);
            if (haveStroke) {
                p2.setAlpha(strokeAlpha);
            }
        }
    }
}
