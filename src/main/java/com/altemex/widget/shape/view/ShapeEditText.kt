package com.altemex.widget.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.at.arknetprod2.R
import unnamed.ShapeDrawableBuilder

/**
 * 实现矢量图形的 [EditText] 视图。视图样式为支持 Xml 的形状属性的 shape 元素。
 */
open class ShapeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyleAttr) {

	/**
	 * Runs after the AppCompatEditText constructor. By default defStyleAttr is the app's
	 * R.attr.editTextStyle, not android.R.
	 */
	init {
		ShapeDrawableBuilder(this, context, attrs, defStyleAttr, 0)
	}
}
