/*
 * Adds a start icon and a row of tappable trailing icons to a shape-styled EditText, drawn as the
 * relative end compound drawable. The trailing row can hold an XML end icon, a clear button and a
 * password eye toggle. Each icon-related setter calls updateIcons, which rebuilds a
 * LayeredDrawable of LayerItem entries, each pairing a drawable with its action. onTouchEvent uses
 * findIconAt to map a touch x to an item, holds that action from down to up, and consumes the
 * gesture so it never reaches the text field.
 */
package com.at.welnonix.mine.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import com.at.arknetprod2.R
import com.altemex.widget.shape.view.ShapeEditText
import kotlin.math.max
import unnamed.EdgeToEdgeHelper
import unnamed.LayerItem
import unnamed.LayeredDrawable
import unnamed.StyleableAttrs
import unnamed.loadDrawable

/**
 * 输入框：
 * - 支持通过 XML 属性配置起始 / 结束图标。
 * - 内置清空按钮与密码可见性切换，默认图标使用 `login_ic_eye` / `login_ic_eye_off` 资源。
 * - [endIconsVisible] 总开关，统一控制尾随区域的所有图标显隐。
 */
class InputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : ShapeEditText(context, attrs, defStyleAttr) {

  companion object {
    const val NO_FLAGS: Int = 0
  }

  /**
   * Null when no trailing item is shown, which makes findIconAt reject every touch.
   */
  private var iconGroup: LayeredDrawable? = null

  var startIcon: Drawable? = null
    set(value) {
      field = value
      updateIcons()
    }

  var startIconVisible: Boolean = true
    set(value) {
      field = value
      updateIcons()
    }

  private var endIcon: Drawable? = null

  var endIconsVisible: Boolean = true
    set(value) {
      field = value
      updateIcons()
    }

  var clearEnabled: Boolean = false
    set(value) {
      field = value
      updateIcons()
    }

  var clearIcon: Drawable? = null
    set(value) {
      field = value
      updateIcons()
    }

  var passwordToggleEnabled: Boolean = false
    set(value) {
      field = value
      // Enabling the toggle while the password is hidden masks the text at once; disabling it
      // leaves the current transformation as it is.
      if (value && !passwordVisible) {
        transformationMethod = PasswordTransformationMethod.getInstance()
      }
      updateIcons()
    }

  private var eyeIcon: Drawable? = null
  private var eyeOffIcon: Drawable? = null

  var passwordVisible: Boolean = false
    set(value) {
      if (field == value) {
        return
      }
      field = value
      // Prefers the selection captured when an icon was pressed and falls back to the current one,
      // with max turning a -1 into 0.
      val selStart = max(if (touchSelectionStart >= 0) touchSelectionStart else selectionStart, 0)
      val selEnd = max(if (touchSelectionEnd >= 0) touchSelectionEnd else selectionEnd, 0)
      transformationMethod = if (value) {
        HideReturnsTransformationMethod.getInstance()
      } else {
        PasswordTransformationMethod.getInstance()
      }
      updateIcons()
      // The selection is restored in a posted runnable, so it is applied after the transformation
      // change and not during it.
      post { setSelection(selStart, selEnd) }
    }

  var inputValid: Boolean = true
    set(value) {
      field = value
      isSelected = !value
    }

  /**
   * -1 means nothing is captured; the values are set when an icon is pressed and reset on up or
   * cancel.
   */
  private var touchSelectionStart: Int = -1
  private var touchSelectionEnd: Int = -1

  init {
    // Clears only the vertical gravity bits and keeps the horizontal ones, so START or TOP becomes
    // START or CENTER_VERTICAL.
    gravity = gravity and Gravity.VERTICAL_GRAVITY_MASK.inv() or Gravity.CENTER_VERTICAL
    includeFontPadding = false
    // 只在 Android 15 及以上执行
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      EdgeToEdgeHelper.configure(this)
    }
    // Remove vertical padding
    setPaddingRelative(paddingStart, 0, paddingEnd, 0)
    val a = context.obtainStyledAttributes(
      attrs,
      StyleableAttrs.INPUT_EDIT_TEXT,
      defStyleAttr,
      0
    )
    try {
      startIcon = a.getDrawable(7)
      startIconVisible =
        a.getBoolean(8, true)

      endIcon = a.getDrawable(2)
      endIconsVisible = a.getBoolean(3, true)

      clearEnabled = a.getBoolean(0, false)
      clearIcon = a.getDrawable(1)
        ?: context.loadDrawable(R.drawable.ic_input_close)

      // Assigned before eyeIcon and eyeOffIcon are loaded, so the updateIcons call from this
      // setter finds no toggle drawable yet.
      passwordToggleEnabled =
        a.getBoolean(5, false)
      eyeIcon = a.getDrawable(6)
        ?: context.loadDrawable(R.drawable.login_ic_eye)
      eyeOffIcon = a.getDrawable(4)
        ?: context.loadDrawable(R.drawable.login_ic_eye_off)

      inputValid = a.getBoolean(9, true)
    } finally {
      a.recycle()
    }
    if (passwordToggleEnabled) {
      transformationMethod = PasswordTransformationMethod.getInstance()
    }
    // Defaults to 4 dp, which is 12 px at density 3.0; the value is also used as the spacing
    // between trailing items.
    if (compoundDrawablePadding <= 0) {
      compoundDrawablePadding = (resources.displayMetrics.density * 4.0f).toInt()
    }
    isSelected = !inputValid
    addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      // Rebuilding after every edit makes the clear icon appear once there is text and drop out
      // when the field is emptied.
      override fun afterTextChanged(s: Editable?) {
        updateIcons()
      }
    })
    // Final rebuild, once every attribute including the eye icons is in place.
    updateIcons()
  }


  private fun updateIcons() {
    // 先把尾随区域要展示的图标依次收集到 `endItems`；不需要的项直接不推入。
    val endItems = arrayListOf<LayerItem>()

    // 仅当 `endIconsVisible` 为 `true` 时才会在末尾放入右侧图标；否则 `Layered` 组为 `null`。
    if (endIconsVisible) {
      val fallbackEndIcon = endIcon
      if (fallbackEndIcon != null) {
        endItems.add(LayerItem(fallbackEndIcon) {
          performClick()
        })
      }

      // 清空按钮仅在调用方需要且当前存在文本时显示。
      if (clearEnabled && !text.isNullOrEmpty()) {
        clearIcon?.let { icon ->
          endItems.add(LayerItem(icon) {
            text = null
          })
        }
      }
      // 密码切换按钮，根据可见性在 眼睛 / 闭眼图标之间切换并翻转明文状态。
      if (passwordToggleEnabled) {
        val toggleIcon = if (passwordVisible) eyeIcon else eyeOffIcon
        if (toggleIcon != null) {
          endItems.add(LayerItem(toggleIcon) {
            passwordVisible = !passwordVisible
          })
        }
      }
    }

    // 若无尾随图标则不创建组；否则封装为 `LayeredDrawable`。
    iconGroup = if (endItems.isEmpty()) {
      null
    } else {
      LayeredDrawable(endItems, compoundDrawablePadding.coerceAtLeast(0))
    }

    val start = (if (startIconVisible) startIcon else null)?.also {
      // Drawables without an intrinsic size report -1, so the size is clamped to 0; relative
      // compound drawables need their bounds set before they are passed in.
      it.setBounds(0, 0, max(it.intrinsicWidth, 0), max(it.intrinsicHeight, 0))
    }
    val end = iconGroup?.also {
      it.setBounds(0, 0, max(it.intrinsicWidth, 0), max(it.intrinsicHeight, 0))
    }

    setCompoundDrawablesRelative(
      start,
      compoundDrawablesRelative[1],
      end,
      compoundDrawablesRelative[3]
    )
  }

  private var pendingTouchAction: (() -> Unit)? = null

  /**
   * Assumes the group ends at the padding-end edge. LTR example: width 300, paddingEnd 20 and
   * group width 100 give startX 180, and a touch at 230 gives relativeX 50. With two 40-wide items
   * and spacing 8, the items span 0–40 and 48–88, so 50 hits the second and 44 falls in the gap
   * and returns null.
   */
  private fun findIconAt(touchX: Float): (() -> Unit)? {
    val group = iconGroup ?: return null
    val startX = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
      paddingEnd.toFloat()
    } else {
      width.toFloat() - paddingEnd.toFloat() - group.intrinsicWidth.toFloat()
    }
    val relativeX = touchX - startX
    if (relativeX < 0 || relativeX > group.intrinsicWidth) {
      return null
    }
    var currentX = 0
    group.layers.forEachIndexed { index, item ->
      val itemWidth = max(item.drawable.intrinsicWidth, 0)
      // Both edges are inclusive, so a touch exactly on a boundary goes to the earlier item.
      if (relativeX <= currentX + itemWidth && currentX <= relativeX) {
        return item.action
      }
      currentX += itemWidth
      if (index < group.layers.size - 1) {
        currentX += group.spacing
      }
    }
    return null
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        pendingTouchAction = findIconAt(event.x)
        // Returning true here keeps super.onTouchEvent out of the whole icon gesture.
        if (pendingTouchAction != null) {
          touchSelectionStart = max(selectionStart, 0)
          touchSelectionEnd = max(selectionEnd, 0)
          return true
        }
      }

      MotionEvent.ACTION_MOVE -> {
        if (pendingTouchAction != null) {
          return true
        }
      }

      MotionEvent.ACTION_UP -> {
        // 抬起时再判一遍点位是否仍在同一个图标内，只有命中才执行动作，
        // 这保证用户手指按住之后拖出边界取消交互。
        val action = pendingTouchAction
        pendingTouchAction = null
        if (action != null) {
          // Lambdas compare by reference, so this matches only the same item object in the current
          // iconGroup.
          if (findIconAt(event.x) == action) {
            action()
          }
          touchSelectionStart = -1
          touchSelectionEnd = -1
          return true
        }
      }

      MotionEvent.ACTION_CANCEL -> {
        if (pendingTouchAction != null) {
          pendingTouchAction = null
          touchSelectionStart = -1
          touchSelectionEnd = -1
          return true
        }
      }
    }
    return super.onTouchEvent(event)
  }

  fun setClearIcon(resId: Int) {
    clearIcon = context.loadDrawable(resId)
  }

  fun setStartIcon(resId: Int) {
    startIcon = context.loadDrawable(resId)
  }
}
