/*
 * Attribute id arrays for styled-attribute lookups that cannot be instantiated. A TypedArray
 * obtained with one of these arrays is read by position, so index i of the result is the attribute
 * at index i here. Readers therefore depend on this exact order.
 */
package unnamed;

import com.at.arknetprod2.R;

/** The attributes TitleBar reads, in the index order its readAttributes uses. */
public final class TitleBarStyleable {
    /**
     * Adding, removing or reordering an entry shifts every later index, and any reader that
     * indexes by position must change to match; for example, tb_titleSize is index 14 of these 15
     * entries.
     */
    public static final int[] titleBarAttrs = {
        R.attr.tb_backIcon, R.attr.tb_itemHeight, R.attr.tb_itemWidth, R.attr.tb_immersion,
        R.attr.tb_subtitleColor, R.attr.tb_subtitleSize, R.attr.tb_buttonPadding,
        R.attr.tb_buttonTextColor, R.attr.tb_buttonTextSize, R.attr.tb_fixedHeight,
        R.attr.tb_centerAlign, R.attr.tb_textSideMargin, R.attr.tb_textPadding,
        R.attr.tb_titleColor, R.attr.tb_titleSize,
    };

    /** The shape attributes ShapeDrawableBuilder reads, in the index order of its constructor. */
    public static final int[] ShapeDrawableBuilder = {
        R.attr.shape, R.attr.shape_angle, R.attr.shape_bottomLeftRadius, R.attr.shape_bottomRightRadius,
        R.attr.shape_centerColor, R.attr.shape_centerX, R.attr.shape_centerY, R.attr.shape_dashGap,
        R.attr.shape_dashWidth, R.attr.shape_endColor, R.attr.shape_gradientRadius,
        R.attr.shape_gradientType, R.attr.shape_height, R.attr.shape_innerRadius,
        R.attr.shape_innerRadiusRatio, R.attr.shape_radius, R.attr.shape_shadowColor,
        R.attr.shape_shadowOffsetX, R.attr.shape_shadowOffsetY, R.attr.shape_shadowSize,
        R.attr.shape_solidCheckedColor, R.attr.shape_solidColor, R.attr.shape_solidDisabledColor,
        R.attr.shape_solidFocusedColor, R.attr.shape_solidPressedColor, R.attr.shape_solidSelectedColor,
        R.attr.shape_startColor, R.attr.shape_strokeCheckedColor, R.attr.shape_strokeColor,
        R.attr.shape_strokeDisabledColor, R.attr.shape_strokeFocusedColor,
        R.attr.shape_strokePressedColor, R.attr.shape_strokeSelectedColor, R.attr.shape_strokeWidth,
        R.attr.shape_thickness, R.attr.shape_thicknessRatio, R.attr.shape_topLeftRadius,
        R.attr.shape_topRightRadius, R.attr.shape_useLevel, R.attr.shape_width,
    };

    private TitleBarStyleable() {
    }
}
