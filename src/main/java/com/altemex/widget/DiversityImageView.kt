/*
 * Extends ShapeableImageView so that each of the four corners can have its own treatment and size,
 * set from XML attributes or at runtime. The init block reads TitleBarStyleable attributes, where
 * each per-corner value falls back to a shared default, and then builds a new ShapeAppearanceModel
 * from the current one. Every setter follows the same pattern: call toBuilder on the current
 * model, change some corners, build, and assign the result. Corners that a setter does not touch
 * keep their previous treatment and size. Padding is kept at half the stroke width, both at
 * construction and whenever the stroke width changes.
 */
package com.altemex.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.imageview.ShapeableImageView as RoundedCardView
import com.google.android.material.shape.AbsoluteCornerSize as CornerSize
import com.google.android.material.shape.CornerSize as CornerSizeBase
import unnamed.PrefsHolder
import com.google.android.material.shape.RelativeCornerSize
import unnamed.Styleables

/**
 * 部分圆角图片
 */
@Suppress("RestrictedApi")
class DiversityImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedCardView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Resolves one corner-size attribute. A dimension becomes an absolute size in pixels, so
         * 8dp on a density-2 screen gives 16px. A fraction becomes a size relative to the shape,
         * so 50% gives 0.5. A missing value or any other type returns defaultCornerSize.
         */
        @JvmStatic
        fun readCornerSize(
            a: TypedArray, index: Int, defaultCornerSize: CornerSizeBase
        ): CornerSizeBase {
            val value = a.peekValue(index)
            if (value != null) {
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    return CornerSize(
                        TypedValue.complexToDimensionPixelSize(
                            value.data, a.resources.displayMetrics
                        ).toFloat()
                    )
                } else if (value.type == TypedValue.TYPE_FRACTION) {
                    // A base of 1 for both arguments returns the raw fraction unscaled.
                    return RelativeCornerSize(value.getFraction(1.0f, 1.0f))
                }
            }
            return defaultCornerSize
        }
    }

    /**
     * Attributes are read with defStyleAttr and no default style resource. The finally block
     * recycles the TypedArray even if reading throws.
     */
    init {
        val a = context.obtainStyledAttributes(
            attrs,
            Styleables.TitleBarStyleable,
            defStyleAttr, 0
        )
        try {
            // Index 9 holds the shared corner family. Indices 4, 8, 2 and 6 override it for
            // top-left, top-right, bottom-left and bottom-right, and fall back to it when absent.
            val defaultCornerFamily = a.getInt(9, 0)
            val topLeftCornerFamily = a.getInt(
                4, defaultCornerFamily
            )
            val topRightCornerFamily = a.getInt(
                8,
                defaultCornerFamily
            )
            val bottomLeftCornerFamily = a.getInt(
                2,
                defaultCornerFamily
            )
            val bottomRightCornerFamily = a.getInt(
                6,
                defaultCornerFamily
            )
            // Index 0 holds the shared corner size, which is zero pixels when absent. Indices 3,
            // 7, 1 and 5 override it per corner, in the same corner order as the families.
            val defaultCornerSize: CornerSizeBase = readCornerSize(
                a, 0,
                CornerSize(0.0f)
            )
            val topLeftCornerSize: CornerSizeBase = readCornerSize(
                a, 3,
                defaultCornerSize
            )
            val topRightCornerSize: CornerSizeBase = readCornerSize(
                a, 7,
                defaultCornerSize
            )
            val bottomLeftCornerSize: CornerSizeBase = readCornerSize(
                a, 1,
                defaultCornerSize
            )
            val bottomRightCornerSize: CornerSizeBase = readCornerSize(
                a, 5,
                defaultCornerSize
            )
            // Building from the current model keeps any settings, such as edge treatments, that
            // are not replaced here.
            val builder = shapeAppearanceModel.toBuilder()
            builder.setTopLeftCorner(PrefsHolder.createCornerTreatment(topLeftCornerFamily))
            builder.setTopLeftCornerSize(topLeftCornerSize)
            builder.setTopRightCorner(PrefsHolder.createCornerTreatment(topRightCornerFamily))
            builder.setTopRightCornerSize(topRightCornerSize)
            builder.setBottomLeftCorner(PrefsHolder.createCornerTreatment(bottomLeftCornerFamily))
            builder.setBottomLeftCornerSize(bottomLeftCornerSize)
            builder.setBottomRightCorner(PrefsHolder.createCornerTreatment(bottomRightCornerFamily))
            builder.setBottomRightCornerSize(bottomRightCornerSize)
            shapeAppearanceModel = builder.build()
            // This local shadows the strokeWidth property, but the right side still reads the
            // property. A stroke of 3.0 gives padding 1, since toInt truncates.
            val strokeWidth = (strokeWidth / 2.0f).toInt()
            setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        } finally {
            a.recycle()
        }
    }

    /**
     * Equal values are skipped, so padding is only reset on a real change. The padding uses the
     * same half-width rule as init.
     */
    override fun setStrokeWidth(strokeWidth: Float) {
        if (strokeWidth != this.strokeWidth) {
            super.setStrokeWidth(strokeWidth)
            val strokeWidthForPadding = (strokeWidth / 2.0f).toInt()
            setPadding(
                strokeWidthForPadding,
                strokeWidthForPadding,
                strokeWidthForPadding,
                strokeWidthForPadding
            )
        }
    }

    /**
     * Sets all four corners to the same absolute size in pixels and leaves their treatments
     * unchanged.
     */
    fun setFullRadius(radius: Float) {
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopLeftCornerSize(CornerSize(radius))
        builder.setTopRightCornerSize(CornerSize(radius))
        builder.setBottomLeftCornerSize(CornerSize(radius))
        builder.setBottomRightCornerSize(CornerSize(radius))
        shapeAppearanceModel = builder.build()
    }

    /**
     * Changes only the top-left size; each single-corner radius setter below works the same way.
     */
    fun setLeftTopRadius(radius: Float) {
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopLeftCornerSize(CornerSize(radius))
        shapeAppearanceModel = builder.build()
    }

    /**
     * Replaces the top-left treatment, then reapplies the size read from the model before the
     * change. Setting a treatment on the builder can also set a size, so the size call must come
     * after the treatment call. The other single-corner shape setters follow the same order.
     */
    fun setLeftTopShape(shape: Int) {
        val model = shapeAppearanceModel
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopLeftCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setTopLeftCornerSize(model.topLeftCornerSize)
        shapeAppearanceModel = builder.build()
    }

    /**
     * Changes only the top-right size, in pixels.
     */
    fun setRightTopRadius(radius: Float) {
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopRightCornerSize(CornerSize(radius))
        shapeAppearanceModel = builder.build()
    }

    fun setRightTopShape(shape: Int) {
        val model = shapeAppearanceModel
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopRightCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setTopRightCornerSize(model.topRightCornerSize)
        shapeAppearanceModel = builder.build()
    }

    /**
     * Changes only the bottom-left size, in pixels.
     */
    fun setLeftBottomRadius(radius: Float) {
        val builder = shapeAppearanceModel.toBuilder()
        builder.setBottomLeftCornerSize(CornerSize(radius))
        shapeAppearanceModel = builder.build()
    }

    fun setLeftBottomShape(shape: Int) {
        val model = shapeAppearanceModel
        val builder = shapeAppearanceModel.toBuilder()
        builder.setBottomLeftCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setBottomLeftCornerSize(model.bottomLeftCornerSize)
        shapeAppearanceModel = builder.build()
    }

    /**
     * Changes only the bottom-right size, in pixels.
     */
    fun setRightBottomRadius(radius: Float) {
        val builder = shapeAppearanceModel.toBuilder()
        builder.setBottomRightCornerSize(CornerSize(radius))
        shapeAppearanceModel = builder.build()
    }

    fun setRightBottomShape(shape: Int) {
        val model = shapeAppearanceModel
        val builder = shapeAppearanceModel.toBuilder()
        builder.setBottomRightCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setBottomRightCornerSize(model.bottomRightCornerSize)
        shapeAppearanceModel = builder.build()
    }

    /**
     * Applies one treatment code to all four corners, each from its own createCornerTreatment
     * call. Every corner keeps the size it had in the model before the call.
     */
    fun setShape(shape: Int) {
        val model = shapeAppearanceModel
        val builder = shapeAppearanceModel.toBuilder()
        builder.setTopLeftCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setTopLeftCornerSize(model.topLeftCornerSize)
        builder.setTopRightCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setTopRightCornerSize(model.topRightCornerSize)
        builder.setBottomLeftCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setBottomLeftCornerSize(model.bottomLeftCornerSize)
        builder.setBottomRightCorner(PrefsHolder.createCornerTreatment(shape))
        builder.setBottomRightCornerSize(model.bottomRightCornerSize)
        shapeAppearanceModel = builder.build()
    }
}
