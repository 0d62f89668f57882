package unnamed

/**
 * The shape attributes a view or its [ShapeDrawableBuilder] hands to
 * [PlatformHelpers.buildShapeDrawable]. A view may override a property as var.
 */
interface ShapeProvider {
	val shape: Int
	val shapeWidth: Int
	val shapeHeight: Int
	val shapeTopLeftRadius: Int
	val shapeTopRightRadius: Int
	val shapeBottomLeftRadius: Int
	val shapeBottomRightRadius: Int
	val shapeStartColor: Int
	val shapeCenterColor: Int
	val shapeEndColor: Int
	val isGradientEnabled: Boolean
	val shapeCenterX: Float
	val shapeCenterY: Float
	val isShapeUseLevel: Boolean
	val shapeAngle: Int
	val shapeGradientType: Int
	val shapeGradientRadius: Int
	val shapeStrokeWidth: Int
	val shapeDashWidth: Int
	val shapeDashGap: Int
	val shapeInnerRadius: Int
	val shapeInnerRadiusRatio: Float
	val shapeThickness: Int
	val shapeThicknessRatio: Float
	val isShadowEnabled: Boolean
	val shapeShadowSize: Int
	val shapeShadowColor: Int
	val shapeShadowOffsetX: Int
	val shapeShadowOffsetY: Int
}
