/*
 * An AppCompatTextView that passes itself and its constructor arguments to a new
 * ShapeDrawableBuilder as soon as construction finishes.
 */
package com.altemex.widget.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.ShapeDrawableBuilder

/**
 * 实现矢量图形的 [TextView] 视图。视图样式为支持 Xml 的形状属性的 shape 元素。
 */
open class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

	init {
		// defStyleAttr defaults to 0 here, so no theme default style attribute is consulted on XML
		// inflation.
		ShapeDrawableBuilder(this, context, attrs, defStyleAttr, 0)
	}
}
