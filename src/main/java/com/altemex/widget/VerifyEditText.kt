/*
 * Shows a row of code-entry cells backed by one hidden EditText that holds the real text, capped
 * at the cell count by a length filter. A VerifyTextWatcher built with this view, the show-all
 * flag and the render time reacts to edits. The cells are TextViews built in init from styled
 * attributes and kept in digitViews in display order. Tapping the row, or attaching the view to a
 * window, focuses the input and requests the soft keyboard. setDefaultContent fills the input and
 * cells directly and calls completionListener once every cell has a character.
 */
package com.altemex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.CompletionListener
import com.at.arknetprod2.R
import unnamed.VerifyTextWatcher

class VerifyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    @JvmField val editText: EditText
    /**
     * Index i holds the cell showing the character at position i of the input.
     */
    @JvmField val digitViews = ArrayList<TextView>()
    /**
     * The cell background is set on every cell at creation, and setDefaultContent puts the focused
     * background on the cells it fills.
     */
    @JvmField val cellBackground: Drawable?
    @JvmField val focusedBackground: Drawable?

    @JvmField var completionListener: CompletionListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // Attributes are read by their position in the styleable array. When absent, the defaults
        // are 4 cells, numeric input, a render time of 200, a 100 px cell width, wrap-content
        // height and a 50 px gap.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText)

        cellBackground = typedArray.getDrawable(0)

        focusedBackground = typedArray.getDrawable(1)

        val textColor = typedArray.getColor(8,
            context.getColor(android.R.color.black))
        val length = typedArray.getInt(2, 4)
        val inputType = typedArray.getInt(4, InputType.TYPE_CLASS_NUMBER)
        val renderTime = typedArray.getInt(7, 200)
        val width =
            typedArray.getDimension(10, 100f).toInt()
        val height =
            typedArray.getDimension(3, 0f).toInt()
        val margin =
            typedArray.getDimension(5, 50f).toInt()

        // The default 14 sp is converted to pixels and rounded; at scaledDensity 2 this gives 28
        // px.
        val defaultTextSizeSP = (14f * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
        val defaultTextSizePx = defaultTextSizeSP.toFloat()
        val textSizePx = typedArray.getDimension(9, defaultTextSizePx)
        // TextView.textSize takes sp, so the pixel size is converted back and rounded: 28 px at
        // scaledDensity 2 gives 14.
        val textSizeSP = (textSizePx / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

        val showAllRenderText = typedArray.getBoolean(6, false)

        // All attribute reads must finish before the array is recycled.
        typedArray.recycle()

        var i = 0
        // Lengths below 2 are raised to 2, and this count sizes both the input filter and the cell
        // loop.
        val tmpLength = when {
            length >= 2 -> {
                length
            }
            else -> {
                2
            }
        }

        // Hidden 1x1 input that receives the typed code; the text views only display it.
        editText = EditText(context)
        editText.inputType = inputType
        editText.layoutParams = LayoutParams(1, 1)
        editText.background = null
        editText.isCursorVisible = false
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(tmpLength))
        editText.addTextChangedListener(VerifyTextWatcher(this@VerifyEditText, showAllRenderText, renderTime))
        addView(editText)

        // FocusClickListener kind 6: a tap on the cells brings up the keyboard for the input.
        setOnClickListener { showKeyboard() }

        while (i < tmpLength) {
            val textView = TextView(context)
            textView.textSize = textSizeSP.toFloat()
            textView.gravity = Gravity.CENTER
            textView.setTextColor(textColor)
            val layoutParams = LayoutParams(
                width, when (height) {
                    0 -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> {
                        height
                    }
                }
            )
            // The first cell gets a -1 px left margin, and every later cell gets the configured
            // gap.
            layoutParams.leftMargin = when {
                i == 0 -> {
                    -1
                }
                else -> {
                    margin
                }
            }
            textView.layoutParams = layoutParams
            cellBackground?.let {
                textView.background = it
            }
            addView(textView)
            digitViews.add(textView)
            i++
        }
    }

    /**
     * An empty input yields an empty string rather than reading through the Editable.
     */
    val content: String
        get() = when {
            TextUtils.isEmpty(editText.getText()) -> {
                ""
            }
            else -> {
                editText.getText().toString()
            }
        }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The keyboard request waits 500 ms after attach (ShowKeyboardRunnable kind 5).
        editText.postDelayed({ showKeyboard() }, 500L)
    }

    /**
     * The code is shown in as many cells as exist. For example, "123456" with 4 cells fills 4
     * cells and reports "1234", while "12" fills two cells and reports nothing.
     */
    fun setDefaultContent(code: String) {
        editText.setText(code)
        editText.requestFocus()
        val charArray = code.toCharArray()
        val tmpLength = charArray.size
        val codeLength =
            if (tmpLength > digitViews.size) digitViews.size else tmpLength
        for (i in 0 until codeLength) {
            val ch = charArray.get(i).toString() + ""
            val textView = digitViews.get(i)
            textView!!.text = ch
            focusedBackground?.let {
                textView.background = it
            }
        }
        val completionListener1 = this.completionListener
        if (completionListener1 != null && codeLength == digitViews.size) {
            completionListener1.onComplete(code.substring(0, codeLength))
        }
    }

    /** Focuses the input and asks for the keyboard. */
    private fun showKeyboard() {
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
