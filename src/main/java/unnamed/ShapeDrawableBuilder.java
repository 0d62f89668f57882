/*
 * Reads shape attributes from a view's styled attributes in the constructor, builds a background
 * drawable from them and sets it on the view. The fields hold the parsed values, and the
 * ShapeProvider getters expose them to the static buildShapeDrawable. That method configures one
 * ShapeDrawable for a given fill and stroke color pair, taking everything else from the provider.
 * When a per-state color differs from the default fill or stroke, the constructor builds one
 * ShapeDrawable per differing state and puts them in a StateListDrawable, with the default pair as
 * fallback. With gradient on, or all states equal, a single ShapeDrawable is used. With no
 * gradient and both default colors 0, the background is left unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public final class ShapeDrawableBuilder implements ShapeProvider {
    public int shapeType;

    /**
     * Starts at -1 and keeps that value when the width attribute is absent. The value is passed as
     * is into the drawable's state.
     */
    public int shapeWidth = -1;

    public int shapeHeight = -1;

    /**
     * Default fill color. It is the fallback for each per-state fill and for the start, center and
     * end colors, so any of these left unset equals it.
     */
    public int solidColor;

    public int pressedColor;

    public int disabledColor;

    public int focusedColor;

    public int selectedColor;

    public int solidCheckedColor;

    public int topLeftRadius;

    public int topRightRadius;

    public int bottomLeftRadius;

    public int bottomRightRadius;

    /**
     * Compared with solidColor in isGradientEnabled. Since it defaults to solidColor, an unset
     * start color keeps the gradient off.
     */
    public int startColor;

    public int centerColor;

    public int endColor;

    public boolean useLevel;

    public int gradientAngle;

    public int gradientType;

    public float centerX;

    public float centerY;

    public int gradientRadius;

    /**
     * Default stroke color, 0 when absent. It is the fallback for each per-state stroke color.
     */
    public int defaultColor;

    public int pressedStrokeColor;

    public int disabledStrokeColor;

    public int focusedStrokeColor;

    public int selectedStrokeColor;

    public int strokeCheckedColor;

    public int strokeWidth;

    public int dashWidth;

    public int dashGap;

    /**
     * Stays -1 when absent. It is only applied to drawables whose shape value is 3.
     */
    public int innerRadius;

    public float innerRadiusRatio;

    public int thickness;

    public float thicknessRatio;

    /**
     * A positive size turns shadows on through isShadowEnabled. The default 0 keeps them off.
     */
    public int shadowSize;

    public int shadowColor;

    public int shadowOffsetX;

    public int shadowOffsetY;

    public ShapeDrawableBuilder(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super();
        // Indices are positions in TitleBarStyleable.ShapeDrawableBuilder. The read order matters
        // because later defaults use values read earlier.
        TypedArray a = context.obtainStyledAttributes(attrs, TitleBarStyleable.ShapeDrawableBuilder, defStyleAttr, defStyleRes);
        shapeType = a.getInt(0, shapeType);
        shapeWidth = a.getDimensionPixelSize(39, shapeWidth);
        shapeHeight = a.getDimensionPixelSize(12, shapeHeight);
        solidColor = a.getColor(21, solidColor);
        // Each per-state fill defaults to the solidColor just read. If only solid is set, pressed,
        // disabled, focused, selected and checked all equal it, and no state entry is created
        // below.
        pressedColor = a.getColor(24, solidColor);
        disabledColor = a.getColor(22, solidColor);
        focusedColor = a.getColor(23, solidColor);
        selectedColor = a.getColor(25, solidColor);
        solidCheckedColor = a.getColor(20, solidColor);
        // The general radius is the default for each corner and for gradientRadius. With radius 8
        // and only top-left set to 4, the corners read 4, 8, 8, 8.
        int radius = a.getDimensionPixelSize(15, 0);
        topLeftRadius = a.getDimensionPixelSize(36, radius);
        topRightRadius = a.getDimensionPixelSize(37, radius);
        bottomLeftRadius = a.getDimensionPixelSize(2, radius);
        bottomRightRadius = a.getDimensionPixelSize(3, radius);
        startColor = a.getColor(26, solidColor);
        centerColor = a.getColor(4, solidColor);
        endColor = a.getColor(9, solidColor);
        useLevel = a.getBoolean(38, false);
        // An absent angle gives 0, which buildShapeDrawable turns into the value 5 for
        // setSolidColor.
        gradientAngle = a.getInt(1, 0);
        gradientType = a.getInt(11, gradientType);
        // Both centers default to 0.5, the middle of the bounds as a fraction.
        centerX = a.getFloat(5, 0.5F);
        centerY = a.getFloat(6, 0.5F);
        gradientRadius = a.getDimensionPixelSize(10, radius);
        defaultColor = a.getColor(28, 0);
        // Per-state stroke colors copy the fill scheme and fall back to defaultColor, so unset
        // stroke states create no state entry.
        pressedStrokeColor = a.getColor(31, defaultColor);
        disabledStrokeColor = a.getColor(29, defaultColor);
        focusedStrokeColor = a.getColor(30, defaultColor);
        selectedStrokeColor = a.getColor(32, defaultColor);
        strokeCheckedColor = a.getColor(27, defaultColor);
        // Stroke width, dash width and dash gap default to 0. A dash width of 0 gives a solid
        // stroke.
        strokeWidth = a.getDimensionPixelSize(33, 0);
        dashWidth = a.getDimensionPixelSize(8, 0);
        dashGap = a.getDimensionPixelSize(7, 0);
        // getDimensionPixelOffset truncates instead of rounding. The -1 default is kept when the
        // attribute is absent.
        innerRadius = a.getDimensionPixelOffset(13, -1);
        innerRadiusRatio = a.getFloat(14, 3.0F);
        thickness = a.getDimensionPixelOffset(34, -1);
        thicknessRatio = a.getFloat(35, 9.0F);
        shadowSize = a.getDimensionPixelSize(19, 0);
        shadowColor = a.getColor(16, -65536);
        shadowOffsetX = a.getDimensionPixelOffset(17, 0);
        shadowOffsetY = a.getDimensionPixelOffset(18, 0);
        // Every value needed later is already copied into fields, so the TypedArray can be
        // recycled before any drawable is built.
        a.recycle();
        Drawable buildDrawable;
        // Without a gradient and with fill and stroke both 0, buildDrawable stays null and the
        // early return below leaves the view's background untouched.
        if (!isGradientEnabled() && solidColor == 0 && defaultColor == 0) {
            buildDrawable = null;
        }
        else if (isGradientEnabled()) {
            buildDrawable = buildShapeDrawable(this, solidColor, defaultColor);
        }
        else if (solidColor == pressedColor
                && defaultColor == pressedStrokeColor
                && solidColor == checkedSolidColor()
                && defaultColor == checkedStrokeColor()
                && solidColor == disabledColor
                && defaultColor == disabledStrokeColor
                && solidColor == focusedColor
                && defaultColor == focusedStrokeColor
                && solidColor == selectedColor
                && defaultColor == selectedStrokeColor) {
            // All five state pairs equal the default pair, so one drawable covers every state.
            buildDrawable = buildShapeDrawable(this, solidColor, defaultColor);
        }
        else {
            // A state gets an entry only if its fill or stroke differs from the default pair.
            // StateListDrawable uses the first matching entry. Entries are added pressed, checked,
            // disabled, focused, selected, so a pressed and selected view shows the pressed entry.
            // The empty state set added last matches everything else.
            StateListDrawable states = new StateListDrawable();
            if (solidColor != pressedColor
                    || defaultColor != pressedStrokeColor) {
                states.addState(new int[]{android.R.attr.state_pressed}, buildShapeDrawable(this, pressedColor, pressedStrokeColor));
            }

            if (solidColor != checkedSolidColor()
                    || defaultColor != checkedStrokeColor()) {
                states.addState(new int[]{android.R.attr.state_checked}, buildShapeDrawable(this, checkedSolidColor(), checkedStrokeColor()));
            }

            if (solidColor != disabledColor
                    || defaultColor != disabledStrokeColor) {
                // The negated attribute matches when the view is not enabled.
                states.addState(new int[]{-android.R.attr.state_enabled}, buildShapeDrawable(this, disabledColor, disabledStrokeColor));
            }

            if (solidColor != focusedColor
                    || defaultColor != focusedStrokeColor) {
                states.addState(new int[]{android.R.attr.state_focused}, buildShapeDrawable(this, focusedColor, focusedStrokeColor));
            }

            if (solidColor != selectedColor
                    || defaultColor != selectedStrokeColor) {
                states.addState(new int[]{android.R.attr.state_selected}, buildShapeDrawable(this, selectedColor, selectedStrokeColor));
            }

            states.addState(new int[0], buildShapeDrawable(this, solidColor, defaultColor));
            buildDrawable = states;
        }

        if (buildDrawable == null) {
            return;
        }

        if (isShadowEnabled()) {
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE. The view switches to it only when a shadow
            // size is positive.
            view.setLayerType(1, null);
        }

        view.setBackground(buildDrawable);
    }

    @Override
    public final int getShape() {
        return shapeType;
    }

    @Override
    public final boolean isShadowEnabled() {
        // Negative sizes count as off, the same as 0.
        return getShapeShadowSize() > 0;
    }

    @Override
    public final int getShapeAngle() {
        return gradientAngle;
    }

    @Override
    public final int getShapeInnerRadius() {
        return innerRadius;
    }

    @Override
    public final float getShapeInnerRadiusRatio() {
        return innerRadiusRatio;
    }

    @Override
    public final float getShapeCenterX() {
        return centerX;
    }

    @Override
    public final float getShapeCenterY() {
        return centerY;
    }

    @Override
    public final int getShapeStartColor() {
        return startColor;
    }

    @Override
    public final int getShapeEndColor() {
        return endColor;
    }

    @Override
    public final int getShapeCenterColor() {
        return centerColor;
    }

    @Override
    public final int getShapeTopRightRadius() {
        return topRightRadius;
    }

    @Override
    public final int getShapeTopLeftRadius() {
        return topLeftRadius;
    }

    @Override
    public final int getShapeBottomRightRadius() {
        return bottomRightRadius;
    }

    @Override
    public final int getShapeBottomLeftRadius() {
        return bottomLeftRadius;
    }

    @Override
    public final int getShapeDashGap() {
        return dashGap;
    }

    @Override
    public final int getShapeDashWidth() {
        return dashWidth;
    }

    @Override
    public final int getShapeStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public final boolean isShapeUseLevel() {
        return useLevel;
    }

    @Override
    public final int getShapeHeight() {
        return shapeHeight;
    }

    @Override
    public final int getShapeGradientType() {
        return gradientType;
    }

    @Override
    public final int getShapeGradientRadius() {
        return gradientRadius;
    }

    @Override
    public final int getShapeWidth() {
        return shapeWidth;
    }

    @Override
    public final int getShapeShadowColor() {
        return shadowColor;
    }

    @Override
    public final int getShapeShadowSize() {
        return shadowSize;
    }

    @Override
    public final int getShapeShadowOffsetX() {
        return shadowOffsetX;
    }

    @Override
    public final int getShapeShadowOffsetY() {
        return shadowOffsetY;
    }

    @Override
    public final int getShapeThickness() {
        return thickness;
    }

    @Override
    public final float getShapeThicknessRatio() {
        return thicknessRatio;
    }

    @Override
    public final boolean isGradientEnabled() {
        // Gradient counts as on only when the fill differs from both the start and end colors.
        // Both default to solidColor, so setting only the start color still leaves the gradient
        // off.
        return getSolidColor() != getShapeStartColor() && getSolidColor() != getShapeEndColor();
    }

    public final int getSolidColor() {
        return solidColor;
    }

    public final int getDefaultColor() {
        return defaultColor;
    }

    public final int checkedSolidColor() {
        return solidCheckedColor;
    }

    public final int checkedStrokeColor() {
        return strokeCheckedColor;
    }

   /**
    * Builds one drawable for the given fill and stroke pair. Every other value comes from
    * provider, so the constructor gets each state's variant by changing only these two colors.
    * Values are written into ShapeState fields whose names differ from what they hold; the mapping
    * below must be kept as is.
    */
   public static ShapeDrawable buildShapeDrawable(ShapeProvider provider, int solidColor, int strokeColor) {
      // Of the values set in this block, everything except tileFlags is overwritten further down:
      // the indices, pivots, scale, autoMirrored and tintColors are all set again.
      ShapeState initialState = new ShapeState();
      initialState.startIndex = -1;
      initialState.endIndex = -1;
      initialState.radiusIndex = -1;
      initialState.pivotX = 0.5F;
      initialState.pivotY = 0.5F;
      initialState.scale = 0.5F;
      initialState.tileFlags = 7;
      initialState.autoMirrored = false;
      initialState.tintColors = null;
      initialState.updateOpaque();
      ShapeDrawable drawable = new ShapeDrawable(initialState);
      int shape = provider.getShape();
      drawable.ringPath = null;
      drawable.pathDirty = true;
      ShapeState state = drawable.state;
      // The shape value goes into state.gradientType. The provider's gradient type goes separately
      // into tintMode further down.
      state.gradientType = shape;
      state.updateOpaque();
      drawable.invalidateSelf();
      int shapeWidth = provider.getShapeWidth();
      int shapeHeight = provider.getShapeHeight();
      state = drawable.state;
      // Width and height are stored in endIndex and radiusIndex. The -1 defaults pass straight
      // through.
      state.endIndex = shapeWidth;
      state.radiusIndex = shapeHeight;
      drawable.pathDirty = true;
      drawable.invalidateSelf();
      float topLeftRadius = provider.getShapeTopLeftRadius();
      float topRightRadius = provider.getShapeTopRightRadius();
      float bottomRightRadius = provider.getShapeBottomRightRadius();
      float bottomLeftRadius = provider.getShapeBottomLeftRadius();
      // Each radius appears twice, as x and y, in the order top-left, top-right, bottom-right,
      // bottom-left. The array is kept in state.dashArray.
      float[] cornerRadii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
      drawable.state.dashArray = cornerRadii;
      drawable.pathDirty = true;
      drawable.invalidateSelf();
      int startColor = provider.getShapeStartColor();
      int centerColor = provider.getShapeCenterColor();
      int endColor = provider.getShapeEndColor();
      if (provider.isGradientEnabled()) {
         state = drawable.state;
         // A center color equal to the passed fill counts as unset. With only start and end set,
         // center defaults to solidColor, so the colors are {start, end}; a distinct center gives
         // {start, center, end}.
         if (centerColor == solidColor) {
            state.autoMirrored = false;
            state.tintColors = new int[]{startColor, endColor};
            state.updateOpaque();
            drawable.boundsDirty = true;
            drawable.invalidateSelf();
         } else {
            state.autoMirrored = false;
            state.tintColors = new int[]{startColor, centerColor, endColor};
            state.updateOpaque();
            drawable.boundsDirty = true;
            drawable.invalidateSelf();
         }
      } else {
         // With no gradient the fill is flat. The color is written to state.alpha and fillPaint,
         // and tintColors is cleared.
         state = drawable.state;
         state.autoMirrored = true;
         state.alpha = solidColor;
         state.tintColors = null;
         state.updateOpaque();
         drawable.fillPaint.setColor(solidColor);
         drawable.invalidateSelf();
      }

      float centerX = provider.getShapeCenterX();
      float centerY = provider.getShapeCenterY();
      state = drawable.state;
      state.pivotX = centerX;
      state.pivotY = centerY;
      drawable.boundsDirty = true;
      drawable.invalidateSelf();
      drawable.state.hasOpaqueTint = provider.isShapeUseLevel();
      drawable.boundsDirty = true;
      drawable.invalidateSelf();
      // angles in steps of 45 degrees select one of the eight gradient orientations
      int angle = provider.getShapeAngle();
      // Only multiples of 45 are acted on; other angles leave the orientation as built. Only 0 to
      // 315 have cases, so 360 or -90 pass the test, match no case and change nothing.
      if (angle % 360 % 45 == 0) {
         if (angle != 0) {
            // The value passed falls by one for each 45 degrees: 45 gives 4, 90 gives 3, up to 225
            // giving 0. It then wraps, so 270 gives 7 and 315 gives 6, and 0 takes 5 below.
            switch (angle) {
               case 45:
                  drawable.setSolidColor(4);
                  break;
               case 90:
                  drawable.setSolidColor(3);
                  break;
               case 135:
                  drawable.setSolidColor(2);
                  break;
               case 180:
                  drawable.setSolidColor(1);
                  break;
               case 225:
                  drawable.setSolidColor(0);
                  break;
               case 270:
                  drawable.setSolidColor(7);
                  break;
               case 315:
                  drawable.setSolidColor(6);
                  break;
            }
         } else {
            drawable.setSolidColor(5);
         }
      }

      drawable.state.tintMode = provider.getShapeGradientType();
      drawable.boundsDirty = true;
      drawable.invalidateSelf();
      // The gradient radius is stored as a float in state.scale, replacing the 0.5 set initially.
      drawable.state.scale = provider.getShapeGradientRadius();
      drawable.boundsDirty = true;
      drawable.invalidateSelf();
      int strokeWidth = provider.getShapeStrokeWidth();
      float dashWidth = provider.getShapeDashWidth();
      float dashGap = provider.getShapeDashGap();
      state = drawable.state;
      // Stroke width, color, dash width and dash gap go into startIndex, tintColor, strokeWidth
      // and strokeAlpha, and are also applied to strokePaint below.
      state.startIndex = strokeWidth;
      state.tintColor = strokeColor;
      state.strokeWidth = dashWidth;
      state.strokeAlpha = dashGap;
      state.updateOpaque();
      // Flag 1 is Paint.ANTI_ALIAS_FLAG. The paint is created lazily in STROKE style.
      if (drawable.strokePaint == null) {
         (drawable.strokePaint = new Paint(1)).setStyle(Paint.Style.STROKE);
      }
      Paint strokePaint = drawable.strokePaint;
      strokePaint.setStrokeWidth(strokeWidth);
      strokePaint.setColor(strokeColor);
      // Dashing needs a positive dash width, so a gap without a width still draws a solid line.
      // Width 6 and gap 3 give intervals {6, 3} starting at phase 0.
      if (dashWidth > 0.0F) {
         strokePaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0.0F));
      } else {
         strokePaint.setPathEffect(null);
      }
      drawable.invalidateSelf();
      // Only shape value 3 receives the inner radius, thickness and their ratios, read with
      // defaults 3 and 9 for the ratios. Other shapes ignore these four fields.
      if (provider.getShape() == 3) {
         drawable.state.rotation = provider.getShapeInnerRadiusRatio();
         drawable.boundsDirty = true;
         drawable.invalidateSelf();
         drawable.state.insetLeft = provider.getShapeInnerRadius();
         drawable.boundsDirty = true;
         drawable.invalidateSelf();
         drawable.state.translation = provider.getShapeThicknessRatio();
         drawable.boundsDirty = true;
         drawable.invalidateSelf();
         drawable.state.insetTop = provider.getShapeThickness();
         drawable.boundsDirty = true;
         drawable.invalidateSelf();
      }

      int shadowSize = provider.getShapeShadowSize();
      // Shadow values are copied only for a positive size. The color goes into viewportHeight, and
      // the offsets go into baseWidth and baseHeight.
      if (provider.isShadowEnabled()) {
         drawable.state.viewportWidth = shadowSize;
         drawable.pathDirty = true;
         drawable.invalidateSelf();
         drawable.state.viewportHeight = provider.getShapeShadowColor();
         drawable.pathDirty = true;
         drawable.invalidateSelf();
         drawable.state.baseWidth = provider.getShapeShadowOffsetX();
         drawable.pathDirty = true;
         drawable.invalidateSelf();
         drawable.state.baseHeight = provider.getShapeShadowOffsetY();
         drawable.pathDirty = true;
         drawable.invalidateSelf();
      }

      return drawable;
   }
}
