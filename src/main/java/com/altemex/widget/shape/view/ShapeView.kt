/*
 * A View that overrides nothing itself; each of its constructors creates a ShapeDrawableBuilder
 * for it, so any shape it shows comes from that builder's construction.
 */
package com.altemex.widget.shape.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import unnamed.ShapeDrawableBuilder

/**
 * 实现矢量图形的 [View] 视图。视图样式为支持 Xml 的形状属性的 shape 元素。
 */
class ShapeView : View {

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
		ShapeDrawableBuilder(this, context, attrs, defStyleAttr, 0)
	}

	/**
	 * The four-argument form forwards defStyleRes; the JvmOverloads forms pass 0.
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		ShapeDrawableBuilder(this, context, attrs, defStyleAttr, defStyleRes)
	}
}
