/*
 * Draws a badge, which is a shape with optional text or a number, positioned relative to an anchor
 * view. The constructor reads settings from a BadgeConfig, builds a BadgeShapeDrawable from shape
 * appearance resources, applies the text appearance to a BadgeTextHelper's paint, and derives
 * maxNumber. updateBounds is the central layout step: it sizes the badge from config and measured
 * text, places its center from gravity, offsets and layout direction, pulls it inside non-clipping
 * ancestors, then writes boundsRect and the shape's bounds. draw paints the shape and centers the
 * text on (centerX, centerY). The context, anchor and frame are held weakly, so methods that need
 * one of them do nothing once it has been collected.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.at.arknetprod2.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;

public final class BadgeDrawable extends Drawable {
    /**
     * Badge center in the anchor's drawing coordinates, or the frame's when a frame is present.
     * Set by updateBounds, then nudged by adjustForClipping.
     */
    public float centerX;
    public float centerY;
    /**
     * A value of -1 means no fixed radius; the badge size then comes from the config's width and
     * height.
     */
    public float cornerRadius;
    public float badgeHalfWidth;
    public float badgeHalfHeight;
    /**
     * Null until attachTo runs.
     */
    public WeakReference anchorRef;
    public WeakReference frameRef;
    public final WeakReference contextRef;
    public final Rect boundsRect;
    public final BadgeTextHelper textHelper;
    public final BadgeConfig config;
    public final BadgeShapeDrawable shapeDrawable;
    /**
     * Largest number shown in full; larger numbers are shown as this value with a suffix.
     */
    public final int maxNumber;
    public BadgeDrawable(Context context) {
        this.contextRef = new WeakReference(context);
        AppLister.checkTheme(context, AppLister.themeCheckAttrs, "Theme.MaterialComponents");
        boundsRect = new Rect();
        BadgeTextHelper badgeTextHelper = new BadgeTextHelper(this);
        this.textHelper = badgeTextHelper;
        Paint.Align align = Paint.Align.CENTER;
        TextPaint textPaint = badgeTextHelper.textPaint;
        textPaint.setTextAlign(align);
        this.config = new BadgeConfig(context);
        Object clearPaint = BadgeShapeDrawable.clearPaint;
        boolean hasContent = hasContent();
        BadgeParams params = this.config.params;
        // Uses the content shape resources when the badge shows text or a number, and the plain
        // ones otherwise, with a zero default corner size.
        ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder(context,
                hasContent ? params.contentShapeAppearanceRes.intValue() : params.shapeAppearanceRes.intValue(),
                hasContent() ? params.contentShapeAppearanceOverlayRes.intValue() : params.shapeAppearanceOverlayRes.intValue(),
                new CornerSize(0.0F)).build();
        this.shapeDrawable = new BadgeShapeDrawable(shapeModel);
        updateShape();
        Context context2 = (Context)contextRef.get();
        if (context2 != null) {
            int intValue = params.textAppearanceRes;
            TextAppearance textAppearance = new TextAppearance(context2, intValue);
            TextAppearance current = badgeTextHelper.textAppearance;
            // A freshly created TextAppearance never equals the helper's current one, so this
            // block runs whenever the context is still reachable.
            if (current != textAppearance) {
                if (current != textAppearance) {
                    badgeTextHelper.textAppearance = textAppearance;
                    FontLoadCallback fontCallback = badgeTextHelper.fontCallback;
                    textAppearance.updateDrawState(context2, textPaint, fontCallback);
                    Reference delegateRef = badgeTextHelper.delegateRef;
                    Drawable delegate = (BadgeDrawable) delegateRef.get();
                    if (delegate != null) {
                        // Copies this drawable's state into the paint so the color lookups below
                        // resolve against it.
                        textPaint.drawableState = delegate.getState();
                    }
                    textAppearance.updateDrawState(context2, textPaint, fontCallback);
                    ColorStateList textColor = textAppearance.textColor;
                    // With no text color in the appearance, the paint falls back to a fixed color.
                    // The shadow falls back to 0.
                    textPaint.setColor(textColor != null
                            ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                            : -16777216);
                    ColorStateList shadowColor = textAppearance.shadowColor;
                    int shadow = shadowColor != null
                            ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                            : 0;
                    textPaint.setShadowLayer(textAppearance.shadowRadius, textAppearance.shadowDx,
                            textAppearance.shadowDy, shadow);
                    badgeTextHelper.textDirty = true;
                    Drawable invalidated = (BadgeDrawable) delegateRef.get();
                    if (invalidated != null) {
                        invalidated.invalidateSelf();
                        ((BadgeDrawable) invalidated).callSuperOnStateChange(invalidated.getState());
                    }
                }
                // The configured text color overrides whatever the appearance set.
                textPaint.setColor(params.textColor.intValue());
                invalidateSelf();
                updateBounds();
                invalidateSelf();
            }
        }
        int w = params.maxCharacters;
        // -2 means no character limit, so the configured maxNumber is used. Otherwise, for
        // example, maxCharacters 4 gives 10^3 - 1 = 999.
        if (w != -2) {
            maxNumber = (int) Math.pow(10.0, w - 1.0) - 1;
        } else {
            maxNumber = params.maxNumber;
        }
        this.textHelper.textDirty = true;
        updateBounds();
        invalidateSelf();
        textHelper.textDirty = true;
        updateShape();
        updateBounds();
        invalidateSelf();
        textPaint.setAlpha(getAlpha());
        invalidateSelf();
        ColorStateList list = ColorStateList.valueOf(params.backgroundColor);
        // The fill is replaced only when the tint list differs from the current one.
        if (this.shapeDrawable.drawableState.tintList != list) {
            this.shapeDrawable.setFillColor(list);
            invalidateSelf();
        }
        textPaint.setColor(params.textColor.intValue());
        invalidateSelf();
        Reference anchor = this.anchorRef;
        if (anchor != null && anchor.get() != null) {
            View view = (View)this.anchorRef.get();
            Reference frame = this.frameRef;
            attachTo(view, frame != null ? (FrameLayout)frame.get() : null);
        }
        updateBounds();
        // Initial visibility comes from the config; false means no visibility callback is forced.
        setVisible(params.visible, false);
    }
    /**
     * Moves the center so the badge stays inside the nearest clipping ancestor. It starts at the
     * frame with zero offset or, with no frame, at the anchor's parent using the anchor's
     * position. It then climbs while the next parent is a ViewGroup that doesn't clip children,
     * adding each view's x and y, and stops early at parentView.
     */
    public final void adjustForClipping(View anchor, View parentView) {
        BadgeDrawable badgeDrawable = this;
        ViewParent parent = badgeDrawable.getAnchorParent();
        float x;
        float y;
        if (parent == null) {
            y = anchor.getY();
            x = anchor.getX();
            parent = anchor.getParent();
        } else {
            y = 0.0f;
            x = 0.0f;
        }
        boolean z;
        while (true) {
            z = parent instanceof View;
            if (!z || parent == parentView) {
                break;
            }
            ViewParent parent1 = parent.getParent();
            // Climbing stops at a parent that clips its children or is not a ViewGroup; the view
            // reached so far is then used as the boundary.
            if (!(parent1 instanceof ViewGroup) || ((ViewGroup)parent1).getClipChildren()) {
                break;
            }
            View view = (View)parent;
            y += view.getY();
            x += view.getX();
            parent = parent.getParent();
        }
        // Adjusts only when the walk ended on a View. Reaching a non-View parent leaves the center
        // unchanged.
        if (z) {
            float top = badgeDrawable.centerY - badgeDrawable.badgeHalfHeight + y;
            float left = badgeDrawable.centerX - badgeDrawable.badgeHalfWidth + x;
            View view = (View)parent;
            float anchorHeight = (float)view.getHeight();
            // Overflow past the boundary's bottom is the badge's bottom edge minus the boundary
            // height. For example, centerY 30, half height 10, height 35 and y 0 give 5, so
            // centerY drops to 25.
            float bottom = badgeDrawable.centerY + badgeDrawable.badgeHalfHeight - anchorHeight + y;
            float anchorWidth = (float)view.getWidth();
            float right = badgeDrawable.centerX + badgeDrawable.badgeHalfWidth - anchorWidth + x;
            // Overflow past the top or left pushes the center inward by that amount: a top of -6
            // raises centerY by 6.
            if (top < 0.0f) {
                float centerYValue = badgeDrawable.centerY;
                badgeDrawable.centerY = Math.abs(top) + centerYValue;
            }
            if (left < 0.0f) {
                float centerXValue = badgeDrawable.centerX;
                badgeDrawable.centerX = Math.abs(left) + centerXValue;
            }
            if (bottom > 0.0f) {
                badgeDrawable.centerY -= Math.abs(bottom);
            }
            if (right > 0.0f) {
                badgeDrawable.centerX -= Math.abs(right);
            }
        }
    }
    /**
     * Text takes precedence over the number. The result is null when neither is set, and empty
     * when the context has been collected before a truncated string is built.
     */
    public final String getBadgeText() {
        BadgeParams badgeParams = this.config.params;
        BadgeParams params = this.config.params;
        String charSequence = badgeParams.text;
        if (charSequence != null) {
            int w = badgeParams.maxCharacters;
            // -2 means unlimited. Text no longer than maxCharacters is returned unchanged.
            if (w == -2 || charSequence == null || charSequence.length() <= w) {
                return charSequence;
            }
            Context context = (Context)this.contextRef.get();
            if (context != null) {
                // Keeps maxCharacters - 1 characters, so "Hello" with a limit of 4 becomes "Hel",
                // which is formatted with an ellipsis.
                String truncated = charSequence.substring(0, w - 1);
                return String.format(context.getString(R.string.m3_exceed_max_badge_text_suffix), truncated, "\u2026");
            }
        } else {
            if (!this.hasNumber()) {
                return null;
            }
            int h = this.maxNumber;
            // With maxNumber 999, the number 1200 is shown as 999 followed by "+" through the
            // suffix format, while 42 is shown as "42" in the configured locale.
            if (h == -2 || this.getNumber() <= h) {
                return NumberFormat.getInstance(params.locale).format(this.getNumber());
            }
            Context context = (Context)this.contextRef.get();
            if (context != null) {
                return String.format(params.locale, context.getString(R.string.mtrl_exceed_max_badge_number_suffix), Integer.valueOf(h), "+");
            }
        }
        return "";
    }
    public final FrameLayout getAnchorParent() {
        Reference frame = this.frameRef;
        if (frame != null) {
            return (FrameLayout)frame.get();
        }
        return null;
    }
    /**
     * -1 marks an unset number and reads as 0.
     */
    public final int getNumber() {
        int number = this.config.params.number;
        if (number != -1) {
            return number;
        }
        return 0;
    }
    /**
     * Draws nothing when the bounds are empty, alpha is 0 or the badge is hidden.
     */
    @Override
    public final void draw(Canvas canvas) {
        BadgeDrawable badgeDrawable = this;
        Rect bounds = badgeDrawable.getBounds();
        if (!bounds.isEmpty() && badgeDrawable.getAlpha() != 0 && badgeDrawable.isVisible()) {
            BadgeShapeDrawable shapeDrawable = badgeDrawable.shapeDrawable;
            shapeDrawable.draw(canvas);
            if (badgeDrawable.hasContent()) {
                String text = badgeDrawable.getBadgeText();
                if (text != null) {
                    Rect rect = new Rect();
                    BadgeTextHelper badgeTextHelper = badgeDrawable.textHelper;
                    TextPaint textPaint = badgeTextHelper.textPaint;
                    textPaint.getTextBounds(text, 0, text.length(), rect);
                    // Subtracting the text bounds' vertical center puts the glyphs' middle on
                    // centerY. Horizontal centering relies on the paint's CENTER alignment set in
                    // the constructor.
                    float rectF = badgeDrawable.centerY - rect.exactCenterY();
                    // Truncates when the text bounds' bottom is at or above zero, and rounds
                    // otherwise.
                    int baselineY = rect.bottom <= 0 ? (int)rectF : Math.round(rectF);
                    canvas.drawText(text, badgeDrawable.centerX, (float)baselineY, badgeTextHelper.textPaint);
                }
            }
        }
    }
    public final boolean hasContent() {
        BadgeParams params = this.config.params;
        return params.text != null || this.hasNumber();
    }
    /**
     * A number counts only when there is no text and it is not -1.
     */
    public final boolean hasNumber() {
        BadgeParams params = this.config.params;
        return params.text == null && params.number != -1;
    }
    /**
     * Rebuilds the shape model because the choice between content and plain resources depends on
     * hasContent. Does nothing once the context is gone.
     */
    public final void updateShape() {
        Context context = (Context)this.contextRef.get();
        if (context != null) {
            boolean hasContent = this.hasContent();
            BadgeConfig badgeConfig = this.config;
            ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder(context,
                    hasContent ? badgeConfig.params.contentShapeAppearanceRes.intValue() : badgeConfig.params.shapeAppearanceRes.intValue(),
                    this.hasContent() ? badgeConfig.params.contentShapeAppearanceOverlayRes.intValue() : badgeConfig.params.shapeAppearanceOverlayRes.intValue(),
                    new CornerSize(0.0F)).build();
            this.shapeDrawable.setShapeAppearanceModel(shapeModel);
            this.invalidateSelf();
        }
    }
    @Override
    public final int getAlpha() {
        BadgeConfig badgeConfig = this.config;
        return badgeConfig.params.alpha;
    }
    @Override
    public final int getIntrinsicHeight() {
        return this.boundsRect.height();
    }
    @Override
    public final int getIntrinsicWidth() {
        return this.boundsRect.width();
    }
    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * Turns off clipping on the anchor's parent so a badge extending past the anchor stays
     * visible. The parent must be a ViewGroup, or the cast fails. A null frame leaves
     * getAnchorParent returning null.
     */
    public final void attachTo(View anchor, FrameLayout frame) {
        anchorRef = new WeakReference(anchor);
        frameRef = new WeakReference(frame);
        ViewGroup parent = (ViewGroup)anchor.getParent();
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        this.updateBounds();
        this.invalidateSelf();
    }

    /**
     * Does nothing when the context or the anchor has been collected. The old bounds are copied
     * first so the shape is re-bounded only on an actual change.
     */
    public final void updateBounds() {
        Context context = (Context)this.contextRef.get();
        View view = null;
        if (this.anchorRef != null) {
            view = (View)this.anchorRef.get();
        }
        if (context != null && view != null) {
            Rect rect = new Rect(this.boundsRect);
            Rect rect1 = new Rect();
            // The anchor's drawing rect is translated into the frame's coordinates when a frame is
            // set.
            view.getDrawingRect(rect1);
            WeakReference frameRef = this.frameRef;
            ViewGroup frame;
            if (frameRef != null) {
                frame = (ViewGroup)frameRef.get();
            } else {
                frame = null;
            }
            if (frame != null) {
                frame.offsetDescendantRectToMyCoords(view, rect1);
            }
            BadgeConfig badgeConfig = this.config;
            this.cornerRadius = this.hasContent() ? badgeConfig.contentRadius : badgeConfig.defaultRadius;
            float width = this.hasContent() ? badgeConfig.contentWidth : badgeConfig.defaultWidth;
            float height = this.hasContent() ? badgeConfig.contentHeight : badgeConfig.defaultHeight;
            // A fixed radius makes both half sizes equal to it. Otherwise halves are rounded, so a
            // width of 15 gives round(7.5) = 8.
            if (this.cornerRadius != -1.0F) {
                this.badgeHalfWidth = this.cornerRadius;
                this.badgeHalfHeight = this.cornerRadius;
            } else {
                this.badgeHalfWidth = (float)Math.round(width / 2.0F);
                this.badgeHalfHeight = (float)Math.round(height / 2.0F);
            }

            if (this.hasContent()) {
                String contentText = this.getBadgeText();
                float halfWidth = this.badgeHalfWidth;
                BadgeTextHelper textHelper = this.textHelper;
                float textWidth;
                if (!textHelper.textDirty) {
                    textWidth = textHelper.textWidth;
                } else {
                    textHelper.measureText(contentText);
                    textWidth = textHelper.textWidth;
                }

                // The half width grows to fit the text: text width 20 and padding 4 give at least
                // 14.
                this.badgeHalfWidth = Math.max(halfWidth, textWidth / 2.0F + badgeConfig.params.horizontalPadding.intValue());
                halfWidth = this.badgeHalfHeight;
                if (textHelper.textDirty) {
                    textHelper.measureText(contentText);
                }

                this.badgeHalfHeight = Math.max(halfWidth, textHelper.textHeight / 2.0F + badgeConfig.params.verticalPadding.intValue());
                // The half width is never below the half height, so the badge is at least as wide
                // as it is tall.
                this.badgeHalfWidth = Math.max(this.badgeHalfWidth, this.badgeHalfHeight);
            }

            BadgeParams params = badgeConfig.params;
            int fixedEdge = badgeConfig.fixedEdge;
            int offsetMode = badgeConfig.offsetMode;
            int verticalOffset = params.defaultVerticalOffset;
            if (this.hasContent()) {
                verticalOffset = params.contentVerticalOffset;
                Context context1 = (Context)this.contextRef.get();
                if (context1 != null) {
                    // The amount by which font scale exceeds 1 drives a MathUtils interpolation
                    // between the content offset and that offset minus fontScaleInset.
                    float fontScale = context1.getResources().getConfiguration().fontScale - 1.0F;
                    float fontScaleFraction = MathUtils.lerpInRange(0.0F, 1.0F, 0.3F, 1.0F, fontScale);
                    verticalOffset = MathUtils.lerp(verticalOffset, fontScaleFraction, verticalOffset - params.fontScaleInset.intValue());
                }
            }

            // In offset mode 0 the rounded half height is subtracted, so the offset positions the
            // badge's edge rather than its center.
            int edgeVerticalOffset = offsetMode == 0 ? verticalOffset - Math.round(this.badgeHalfHeight) : verticalOffset;
            int totalVerticalOffset = params.verticalInset.intValue() + edgeVerticalOffset;
            int verticalGravity = params.badgeGravity;
            // Two gravity values measure the offset upward from the anchor rect's bottom; every
            // other value measures it downward from the top.
            if (verticalGravity != 8388691 && verticalGravity != 8388693) {
                this.centerY = rect1.top + totalVerticalOffset;
            } else {
                this.centerY = rect1.bottom - totalVerticalOffset;
            }

            int horizontalOffset;
            if (this.hasContent()) {
                horizontalOffset = params.contentHorizontalOffset;
            } else {
                horizontalOffset = params.defaultHorizontalOffset;
            }
            int edgeHorizontalOffset = offsetMode == 1
                    ? horizontalOffset + (this.hasContent() ? badgeConfig.contentOffset : badgeConfig.defaultOffset)
                    : horizontalOffset;
            int totalHorizontalOffset = params.horizontalInset.intValue() + edgeHorizontalOffset;
            int horizontalGravity = params.badgeGravity;
            // Gravity, fixedEdge and layout direction choose one of eight placements. For example,
            // fixedEdge 0, direction 0 and a gravity outside this pair give right 48 + halfWidth 8
            // - offset 4 = 52.
            if (horizontalGravity != 8388659 && horizontalGravity != 8388691) {
                if (fixedEdge == 0) {
                    if (view.getLayoutDirection() != 0) {
                        this.centerX = rect1.left - this.badgeHalfWidth + totalHorizontalOffset;
                    } else {
                        this.centerX = rect1.right + this.badgeHalfWidth - totalHorizontalOffset;
                    }
                } else if (view.getLayoutDirection() == 0) {
                    this.centerX = rect1.right - this.badgeHalfWidth + (this.badgeHalfHeight * 2.0F - totalHorizontalOffset);
                } else {
                    this.centerX = rect1.left + this.badgeHalfWidth - (this.badgeHalfHeight * 2.0F - totalHorizontalOffset);
                }
            } else {
                if (fixedEdge == 0) {
                    if (view.getLayoutDirection() != 0) {
                        this.centerX = rect1.right - this.badgeHalfWidth + (this.badgeHalfHeight * 2.0F - totalHorizontalOffset);
                    } else {
                        this.centerX = rect1.left + this.badgeHalfWidth - (this.badgeHalfHeight * 2.0F - totalHorizontalOffset);
                    }
                } else if (view.getLayoutDirection() == 0) {
                    this.centerX = rect1.left - this.badgeHalfWidth + totalHorizontalOffset;
                } else {
                    this.centerX = rect1.right + this.badgeHalfWidth - totalHorizontalOffset;
                }
            }

            // With clipToParent set, clipping is checked only up to the anchor parent's own
            // parent. Otherwise the walk goes to the first clipping ancestor.
            if (params.clipToParent) {
                ViewParent anchorParent = this.getAnchorParent();
                if (anchorParent == null) {
                    anchorParent = view.getParent();
                }

                if (anchorParent instanceof View && anchorParent.getParent() instanceof View) {
                    View parentView = (View)anchorParent.getParent();
                    this.adjustForClipping(view, parentView);
                }
            } else {
                this.adjustForClipping(view, null);
            }

            float centerXValue = this.centerX;
            float centerYValue = this.centerY;
            float halfWidthValue = this.badgeHalfWidth;
            float halfHeightValue = this.badgeHalfHeight;
            // Bounds are the center plus or minus the half sizes, each cast to int, which drops
            // the fraction.
            this.boundsRect.set((int)(centerXValue - halfWidthValue), (int)(centerYValue - halfHeightValue), (int)(centerXValue + halfWidthValue), (int)(centerYValue + halfHeightValue));
            float radius = this.cornerRadius;
            BadgeShapeDrawable shapeDrawable = this.shapeDrawable;
            // A fixed radius overrides all four corners of the current shape model.
            if (radius != -1.0F) {
                ShapeAppearanceEditor editor = shapeDrawable.drawableState.shapeAppearanceModel.toBuilder();
                editor.topLeftCornerSize = new CornerSize(radius);
                editor.topRightCornerSize = new CornerSize(radius);
                editor.bottomRightCornerSize = new CornerSize(radius);
                editor.bottomLeftCornerSize = new CornerSize(radius);
                shapeDrawable.setShapeAppearanceModel(editor.build());
            }

            if (!rect.equals(this.boundsRect)) {
                shapeDrawable.setBounds(this.boundsRect);
            }
        }

    }

    @Override
    public final boolean isStateful() {
        return false;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public final void setAlpha(int alpha) {
        BadgeConfig badgeConfig = this.config;
        // Writing alpha to both savedState and params keeps getAlpha and the saved copy in step
        // before the text paint is updated.
        badgeConfig.savedState.alpha = alpha;
        badgeConfig.params.alpha = alpha;
        this.textHelper.textPaint.setAlpha(this.getAlpha());
        this.invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Gives the constructor's text-appearance block a route to Drawable's own onStateChange.
     */
    private boolean callSuperOnStateChange(int[] state) {
        return super.onStateChange(state);
    }
}
