/*
 * An AppCompatButton that creates one ShapeDrawableBuilder, keeps it in shapeHelper, and exposes
 * its settings as properties, most of them overriding ShapeProvider. Every getter reads from
 * shapeHelper and every setter only assigns to it; this class never invalidates or redraws after a
 * change. The state-specific solid and stroke colours carry no override, so they are reachable
 * only through a ShapeButton reference, not through ShapeProvider.
 */
package com.altemex.widget.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import unnamed.ShapeDrawableBuilder
import unnamed.ShapeProvider

/**
 * 实现矢量图形的 [Button] 视图。视图样式为支持 Xml 的形状属性的 shape 元素。
 */
open class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) : AppCompatButton(context, attrs, defStyleAttr), ShapeProvider {

	/**
	 * JvmField lets Java callers read a public field instead of a getter. It is initialised after
	 * the AppCompatButton constructor returns, with defStyleAttr defaulting to
	 * android.R.attr.buttonStyle and defStyleRes always 0.
	 */
	@JvmField
	val shapeHelper = ShapeDrawableBuilder(this, context, attrs, defStyleAttr, 0)

	/**
	 * These three are read-only here; use level changes through setShapeUseLevel below, and the
	 * shadow and gradient flags have no setter in this class.
	 */
	override val isShadowEnabled: Boolean
		get() = shapeHelper.isShadowEnabled
	override val isGradientEnabled: Boolean
		get() = shapeHelper.isGradientEnabled
	override val isShapeUseLevel: Boolean
		get() = shapeHelper.useLevel
	override var shape: Int
		get() = shapeHelper.shapeType
		set(value) {
			shapeHelper.shapeType = value
		}
	override var shapeAngle: Int
		get() = shapeHelper.gradientAngle
		set(value) {
			shapeHelper.gradientAngle = value
		}
	override var shapeBottomLeftRadius: Int
		get() = shapeHelper.bottomLeftRadius
		set(value) {
			shapeHelper.bottomLeftRadius = value
		}
	override var shapeBottomRightRadius: Int
		get() = shapeHelper.bottomRightRadius
		set(value) {
			shapeHelper.bottomRightRadius = value
		}
	override var shapeCenterColor: Int
		get() = shapeHelper.centerColor
		set(value) {
			shapeHelper.centerColor = value
		}
	override var shapeCenterX: Float
		get() = shapeHelper.centerX
		set(value) {
			shapeHelper.centerX = value
		}
	override var shapeCenterY: Float
		get() = shapeHelper.centerY
		set(value) {
			shapeHelper.centerY = value
		}
	override var shapeDashGap: Int
		get() = shapeHelper.dashGap
		set(value) {
			shapeHelper.dashGap = value
		}
	override var shapeDashWidth: Int
		get() = shapeHelper.dashWidth
		set(value) {
			shapeHelper.dashWidth = value
		}
	override var shapeEndColor: Int
		get() = shapeHelper.endColor
		set(value) {
			shapeHelper.endColor = value
		}
	override var shapeGradientRadius: Int
		get() = shapeHelper.gradientRadius
		set(value) {
			shapeHelper.gradientRadius = value
		}
	override var shapeGradientType: Int
		get() = shapeHelper.gradientType
		set(value) {
			shapeHelper.gradientType = value
		}
	override var shapeHeight: Int
		get() = shapeHelper.shapeHeight
		set(value) {
			shapeHelper.shapeHeight = value
		}
	override var shapeInnerRadius: Int
		get() = shapeHelper.innerRadius
		set(value) {
			shapeHelper.innerRadius = value
		}
	override var shapeInnerRadiusRatio: Float
		get() = shapeHelper.innerRadiusRatio
		set(value) {
			shapeHelper.innerRadiusRatio = value
		}
	override var shapeShadowColor: Int
		get() = shapeHelper.shadowColor
		set(value) {
			shapeHelper.shadowColor = value
		}
	override var shapeShadowOffsetX: Int
		get() = shapeHelper.shadowOffsetX
		set(value) {
			shapeHelper.shadowOffsetX = value
		}
	override var shapeShadowOffsetY: Int
		get() = shapeHelper.shadowOffsetY
		set(value) {
			shapeHelper.shadowOffsetY = value
		}
	override var shapeShadowSize: Int
		get() = shapeHelper.shadowSize
		set(value) {
			shapeHelper.shadowSize = value
		}
	/**
	 * Getter and setter go through different members of shapeHelper: reading calls
	 * checkedSolidColor(), writing assigns solidCheckedColor.
	 */
	var shapeSolidCheckedColor: Int
		get() = shapeHelper.checkedSolidColor()
		set(value) {
			shapeHelper.solidCheckedColor = value
		}
	/**
	 * The solid state colours below map onto shapeHelper's disabledColor, focusedColor,
	 * pressedColor and selectedColor, while the stroke ones use names ending in StrokeColor.
	 */
	var shapeSolidColor: Int
		get() = shapeHelper.solidColor
		set(value) {
			shapeHelper.solidColor = value
		}
	var shapeSolidDisabledColor: Int
		get() = shapeHelper.disabledColor
		set(value) {
			shapeHelper.disabledColor = value
		}
	var shapeSolidFocusedColor: Int
		get() = shapeHelper.focusedColor
		set(value) {
			shapeHelper.focusedColor = value
		}
	var shapeSolidPressedColor: Int
		get() = shapeHelper.pressedColor
		set(value) {
			shapeHelper.pressedColor = value
		}
	var shapeSolidSelectedColor: Int
		get() = shapeHelper.selectedColor
		set(value) {
			shapeHelper.selectedColor = value
		}
	override var shapeStartColor: Int
		get() = shapeHelper.startColor
		set(value) {
			shapeHelper.startColor = value
		}
	/**
	 * As with the solid checked colour, reading calls checkedStrokeColor() while writing assigns
	 * strokeCheckedColor.
	 */
	var shapeStrokeCheckedColor: Int
		get() = shapeHelper.checkedStrokeColor()
		set(value) {
			shapeHelper.strokeCheckedColor = value
		}
	/**
	 * The base stroke colour is kept in shapeHelper.defaultColor.
	 */
	var shapeStrokeColor: Int
		get() = shapeHelper.defaultColor
		set(value) {
			shapeHelper.defaultColor = value
		}
	var shapeStrokeDisabledColor: Int
		get() = shapeHelper.disabledStrokeColor
		set(value) {
			shapeHelper.disabledStrokeColor = value
		}
	var shapeStrokeFocusedColor: Int
		get() = shapeHelper.focusedStrokeColor
		set(value) {
			shapeHelper.focusedStrokeColor = value
		}
	var shapeStrokePressedColor: Int
		get() = shapeHelper.pressedStrokeColor
		set(value) {
			shapeHelper.pressedStrokeColor = value
		}
	var shapeStrokeSelectedColor: Int
		get() = shapeHelper.selectedStrokeColor
		set(value) {
			shapeHelper.selectedStrokeColor = value
		}
	override var shapeStrokeWidth: Int
		get() = shapeHelper.strokeWidth
		set(value) {
			shapeHelper.strokeWidth = value
		}
	override var shapeThickness: Int
		get() = shapeHelper.thickness
		set(value) {
			shapeHelper.thickness = value
		}
	override var shapeThicknessRatio: Float
		get() = shapeHelper.thicknessRatio
		set(value) {
			shapeHelper.thicknessRatio = value
		}
	override var shapeTopLeftRadius: Int
		get() = shapeHelper.topLeftRadius
		set(value) {
			shapeHelper.topLeftRadius = value
		}
	override var shapeTopRightRadius: Int
		get() = shapeHelper.topRightRadius
		set(value) {
			shapeHelper.topRightRadius = value
		}
	/**
	 * isShapeUseLevel has no setter, so this function is the only way here to change
	 * shapeHelper.useLevel, which that property then reports.
	 */
	fun setShapeUseLevel(useLevel: Boolean) {
		shapeHelper.useLevel = useLevel
	}
	override var shapeWidth: Int
		get() = shapeHelper.shapeWidth
		set(value) {
			shapeHelper.shapeWidth = value
		}
	/**
	 * Sets all four corners to one value in the order top-left, top-right, bottom-left,
	 * bottom-right; setShapeRadius(12) assigns 12 to each of the four shapeHelper corner fields.
	 * There is no matching getter, so read a single corner property to check it.
	 */
	fun setShapeRadius(radius: Int) {
		shapeHelper.run {
			topLeftRadius = radius
			topRightRadius = radius
			bottomLeftRadius = radius
			bottomRightRadius = radius
		}
	}
}
