/*
 * Shows how strong a password is with three bars, a strength label and a hint line, all inflated
 * from a layout, and stays hidden while the password is empty. setPassword scores the text with
 * evaluateStrength and chooses a path by length. Lengths of 8 to 16 go to updateIndicator, which
 * fills the bars; any other non-empty length goes to showHintMessage, which hides the bars and
 * shows an error-colored hint. setStrength and setError let callers replace the computed strength
 * or the hint text. Every hint first passes through showHint, which sends it to an attached
 * external TextView.
 */
package com.at.welnonix.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.at.arknetprod2.R
import unnamed.SignalStrength
import unnamed.StyleableAttrs

/** Password strength indicator with 3 bars, hint text, and a strength label. */
internal class PasswordStrengthView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val barContainer: View
  private val firstBar: View
  private val secondBar: View
  private val thirdBar: View
  private val strengthLabel: TextView
  private val hintView: TextView

  /**
   * While set, every hint goes here and the built-in hintView stays hidden.
   */
  private var externalHintView: TextView? = null

  private val barEmptyRes = R.drawable.mine_password_strength_bar_empty
  private val barWeakRes = R.drawable.mine_password_strength_bar_weak
  private val barMediumRes = R.drawable.mine_password_strength_bar_medium
  private val barStrongRes = R.drawable.mine_password_strength_bar_strong

  private val weakColor: Int
  private val mediumColor: Int
  private val strongColor: Int
  private val errorColor: Int
  private val secondaryTextColor: Int

  /** Whether to show built-in hint text. Default is true. */
  var showHints: Boolean = true

  private var password: String = ""
  private var strength: SignalStrength = SignalStrength.NONE

  // Cache the last applied first-bar drawable to skip redundant setBackgroundResource calls.
  private var appliedBarRes: Int = -1

  /**
   * Label resource last seen by updateIndicator, with 0 for NONE; the label's visibility is
   * reapplied only when this value changes.
   */
  private var appliedLabelRes: Int = -1

  init {
    orientation = VERTICAL
    LayoutInflater.from(context).inflate(R.layout.view_password_strength, this, true)

    barContainer = findViewById<View>(R.id.barContainer)!!
    firstBar = findViewById<View>(R.id.bar1)!!
    secondBar = findViewById<View>(R.id.bar2)!!
    thirdBar = findViewById<View>(R.id.bar3)!!
    strengthLabel = findViewById<TextView>(R.id.tvStrength)!!
    hintView = findViewById<TextView>(R.id.tvHint)!!

    weakColor = context.getColor(R.color.mine_password_strength_weak)
    mediumColor = context.getColor(R.color.mine_password_strength_medium)
    strongColor = context.getColor(R.color.mine_password_strength_strong)
    errorColor = context.getColor(R.color.mine_password_strength_weak)
    secondaryTextColor = context.getColor(R.color.mine_text_secondary)

    val a = context.obtainStyledAttributes(attrs, StyleableAttrs.PASSWORD_STRENGTH, defStyleAttr, 0)
    try {
      // A default of 0 counts as unset, so the layout's values stay unless a positive size or a
      // non-zero color is given; a fully transparent color, 0, therefore cannot be applied.
      val labelTextSize = a.getDimensionPixelSize(7, 0)
      if (labelTextSize > 0) {
        strengthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize.toFloat())
      }

      val hintTextSize = a.getDimensionPixelSize(4, 0)
      if (hintTextSize > 0) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize.toFloat())
      }

      val labelTextColor = a.getColor(6, 0)
      if (labelTextColor != 0) {
        strengthLabel.setTextColor(labelTextColor)
      }

      val hintTextColor = a.getColor(3, 0)
      if (hintTextColor != 0) {
        hintView.setTextColor(hintTextColor)
      }

      val barHeight = a.getDimensionPixelSize(1, 0)
      if (barHeight > 0) {
        arrayOf<View>(firstBar, secondBar, thirdBar).forEach {
          it.layoutParams.height = barHeight
          it.requestLayout()
        }
      }

      // The default of -1 separates "unset" from an explicit 0. Only the first two bars get a
      // right margin, so the gaps fall between the bars.
      val barSpacing = a.getDimensionPixelSize(0, -1)
      if (barSpacing >= 0) {
        (firstBar.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, barSpacing, 0)
        (secondBar.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, barSpacing, 0)
      }

      showHints = a.getBoolean(5, true)
    } finally {
      a.recycle()
    }

    visibility = GONE
    setPassword("")
  }

  fun setPassword(value: String?) {
    password = value.orEmpty()
    strength = evaluateStrength(password)

    if (password.isEmpty()) {
      visibility = GONE
    } else {
      visibility = VISIBLE
      // For example, "abc" (length 3) gets the length hint in the error color, "Abcdefg1" (8) is
      // scored STRONG and shows the bars, and 17 or more characters get the length hint again.
      when (password.length) {
        in 0..7 -> showHintMessage(password, null)
        in 8..16 -> {
          barContainer.visibility = VISIBLE
          strengthLabel.visibility = VISIBLE
          strengthLabel.setText(R.string.mine_password_strength_label)
          strengthLabel.setTextColor(secondaryTextColor)
          hintView.setTextColor(secondaryTextColor)
          updateIndicator(strength, password)
        }

        else -> showHintMessage(password, null)
      }
    }
  }

  /**
   * Shows the view even when the password is empty. A null message falls back to the text that
   * showHintMessage picks from the stored password.
   */
  fun setError(message: String?) {
    visibility = VISIBLE
    showHintMessage(password, message)
  }

  /**
   * Unlike setPassword, this shows the bars for any non-empty length, so a length outside 8 to 16
   * gets the length hint from updateIndicator.
   */
  fun setStrength(strength: SignalStrength) {
    this.strength = strength
    if (password.isEmpty()) {
      visibility = GONE
    } else {
      visibility = VISIBLE
      barContainer.visibility = VISIBLE
      strengthLabel.visibility = VISIBLE
      strengthLabel.setText(R.string.mine_password_strength_label)
      strengthLabel.setTextColor(secondaryTextColor)
      hintView.setTextColor(secondaryTextColor)
      updateIndicator(strength, password)
    }
  }

  fun getStrength(): SignalStrength = strength

  /**
   * Replays the current password so the new target gets the current message at once.
   */
  fun setExternalHintView(textView: TextView?) {
    externalHintView = textView
    hintView.visibility = GONE
    if (password.isNotEmpty()) {
      setPassword(password)
    }
  }

  private fun updateIndicator(strength: SignalStrength, password: String) {
    barContainer.visibility = VISIBLE
    strengthLabel.visibility = VISIBLE

    strengthLabel.setText(R.string.mine_password_strength_label)
    strengthLabel.setTextColor(secondaryTextColor)

    val drawables = when (strength) {
      SignalStrength.NONE -> Triple(barEmptyRes, barEmptyRes, barEmptyRes)
      SignalStrength.WEAK -> Triple(barWeakRes, barEmptyRes, barEmptyRes)
      SignalStrength.MEDIUM -> Triple(barMediumRes, barMediumRes, barEmptyRes)
      SignalStrength.STRONG -> Triple(barStrongRes, barStrongRes, barStrongRes)
    }
    // Only the first bar's resource is cached; it differs for every strength, so it stands for the
    // whole triple.
    if (appliedBarRes != drawables.first) {
      appliedBarRes = drawables.first
      firstBar.setBackgroundResource(drawables.first)
      secondBar.setBackgroundResource(drawables.second)
      thirdBar.setBackgroundResource(drawables.third)
    }

    val (labelRes, labelColor, labelVisible) = when (strength) {
      SignalStrength.NONE -> Triple(0, 0, GONE)
      SignalStrength.WEAK -> Triple(R.string.mine_password_strength_weak, weakColor, VISIBLE)
      SignalStrength.MEDIUM -> Triple(R.string.mine_password_strength_medium, mediumColor, VISIBLE)
      SignalStrength.STRONG -> Triple(R.string.mine_password_strength_strong, strongColor, VISIBLE)
    }
    if (appliedLabelRes != labelRes) {
      appliedLabelRes = labelRes
      strengthLabel.visibility = labelVisible
    }

    // With hints on, a length outside 8 to 16 gives the length hint; otherwise the hint is empty,
    // which hides the hint line.
    val hint = if (showHints) {
      when {
        password.isEmpty() -> context.getString(R.string.mine_password_strength_hint_empty)
        password.length !in 8..16 -> context.getString(R.string.mine_password_strength_hint_length)
        else -> ""
      }
    } else ""
    if (showHint(hint, false)) {
      return
    }
    hintView.visibility = if (!showHints || hint.isEmpty()) GONE else VISIBLE
    hintView.setTextColor(secondaryTextColor)
    hintView.text = hint
  }

  private fun showHintMessage(password: String, overrideMessage: String?) {
    barContainer.visibility = GONE
    strengthLabel.visibility = GONE

    val hintMessage = overrideMessage ?: when {
      password.isEmpty() -> context.getString(R.string.mine_change_password_new_hint)
      password.length in 8..16 -> context.getString(R.string.mine_password_strength_hint_none)
      else -> context.getString(R.string.mine_password_strength_hint_length)
    }
    if (showHint(hintMessage, true)) {
      return
    }
    hintView.visibility = VISIBLE
    (hintView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
    hintView.setTextColor(errorColor)
    hintView.text = hintMessage
  }

  /**
   * Returns false only when no external view is attached. With one attached, a blank message hides
   * that view, and any other message is shown in the error or secondary color.
   */
  private fun showHint(message: String, isError: Boolean): Boolean {
    val ext = externalHintView ?: return false
    hintView.visibility = GONE
    if (message.isBlank()) {
      ext.visibility = GONE
      return true
    } else {
      ext.text = message
      ext.setTextColor(if (isError) errorColor else secondaryTextColor)
      ext.visibility = VISIBLE
    }
    return true
  }

  private companion object {

    /**
     * Lengths outside 8 to 16 give NONE whatever the content. Otherwise an uppercase letter, a
     * lowercase letter and a digit each add one point: "abcdefgh" scores 1 (WEAK), "abcd1234" 2
     * (MEDIUM), "Abcd1234" 3 (STRONG), and "!!!!!!!!" scores 0, which maps to NONE.
     */
    fun evaluateStrength(password: String): SignalStrength {
      val length = password.length
      if (length !in 8..16) {
        return SignalStrength.NONE
      }
      var score = 0
      if (password.any { it.isUpperCase() }) score++
      if (password.any { it.isLowerCase() }) score++
      if (password.any { it.isDigit() }) score++
      return when (score) {
        1 -> SignalStrength.WEAK
        2 -> SignalStrength.MEDIUM
        3 -> SignalStrength.STRONG
        else -> SignalStrength.NONE
      }
    }
  }
}
