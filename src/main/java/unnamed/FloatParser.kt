/*
 * Parses a decimal number, with optional sign, fraction and exponent, from string[start, end).
 * Digits build a Long mantissa and a decimal exponent, and the result is then scaled with the
 * power-of-ten tables. position advances with each consumed character, so after a call it marks
 * where parsing stopped; malformed or out-of-range input returns NaN instead of throwing. As an
 * insets listener the same position field is the base bottom margin, so a parse changes the margin
 * that onApplyWindowInsets applies later.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Parses a float from a part of a string while tracking the parse [position];
 * as an insets listener it sets the view's bottom margin to [position] plus the bottom inset.
 */
class FloatParser(var position: Int) : OnApplyWindowInsetsListener {

    constructor() : this(0)

    /**
     * Example "-12.5e1x" over 0..8: the mantissa becomes 125, dotPos = 2 and exponent = 2 - 0 - 3
     * = -1; "e1" adds 1, giving 0, so the result is -125f and position ends at 7, on the 'x'.
     */
    fun parseFloat(string: String, start: Int, end: Int): Float {
        var i = start
        position = i
        // Need at least one digit
        if (i >= end) return java.lang.Float.NaN

        // Skip sign
        var c = string[i]
        val isNegative = c == '-'
        if (c == '+' || isNegative) i = ++position
        val digitsStart = i
        var mantissa: Long = 0
        var nonExponentDigits = 0
        var leadingZeros = 0
        var trailingZerosAfterDot = 0
        var seenDot = false
        var dotPos = 0
        while (i < end) {
            c = string[i]
            // Zeros before any nonzero digit count as leading, even after the dot ("0.05" gives
            // leadingZeros 2). Later zeros wait in trailingZerosAfterDot and enter the mantissa
            // only when a nonzero digit follows, so "1500" keeps mantissa 15 with 2 pending zeros.
            if (c == '0') {
                if (nonExponentDigits == 0) {
                    leadingZeros++
                } else {
                    trailingZerosAfterDot++
                }
            } else if (c in '1'..'9') {
                val newDigits = c - '0'
                nonExponentDigits += trailingZerosAfterDot + 1
                // Any trailing zeros before now are not trailing
                while (trailingZerosAfterDot > 0) {
                    // Each multiply by 10 is checked first so the Long cannot wrap.
                    if (mantissa > Long.MAX_VALUE / 10) {
                        return java.lang.Float.NaN
                    }
                    mantissa *= 10
                    trailingZerosAfterDot--
                }
                if (mantissa > Long.MAX_VALUE / 10) {
                    return java.lang.Float.NaN
                }
                mantissa = mantissa * 10 + newDigits
                // Catches the final addition of a digit pushing the value past Long.MAX_VALUE.
                if (mantissa < 0) return java.lang.Float.NaN
            } else if (c == '.') {
                // A second dot ends the number rather than failing, and position stays on that
                // dot.
                if (seenDot) break
                dotPos = i - digitsStart
                seenDot = true
            } else {
                break
            }
            i = ++position

        }
        if (seenDot && i == dotPos + 1) {
            // Require at least one digit after dot
            return java.lang.Float.NaN
        }
        // Input made only of zeros gives mantissa 0, so the result is 0f, or -0f when the sign was
        // '-'.
        if (nonExponentDigits == 0) {
            if (leadingZeros == 0) {
                // No digits at all
                return java.lang.Float.NaN
            } else {
                // There are only zeros
                nonExponentDigits = 1
            }
        }
        // Decimal exponent implied by the dot position or by trailing zeros
        var exponent = if (!seenDot) trailingZerosAfterDot else dotPos - leadingZeros - nonExponentDigits
        // An 'e' followed by neither a sign nor a digit moves position back onto the 'e' and is
        // ignored, so "2ex" gives 2f. A bare trailing 'e', or a sign with no digits after it,
        // gives NaN.
        if (i < end && (string[i] == 'e' || string[i] == 'E')) {
            i = ++position
            if (i == end) return java.lang.Float.NaN
            var expNegative = false
            var hasExponent = true
            when (string[i]) {
                '-' -> {
                    expNegative = true
                    i = ++position
                }
                '+' -> i = ++position
                in '0'..'9' -> {}
                else -> {
                    i = --position
                    hasExponent = false
                }
            }
            if (hasExponent) {
                val expStart = i
                var exp = 0
                while (i < end) {
                    c = string[i]
                    if (c < '0' || c > '9') {
                        break
                    }
                    // Keeps exp * 10 + 9 within Int.MAX_VALUE.
                    if (exp > (Int.MAX_VALUE - 9) / 10) {
                        // Exponential notation is too big
                        return java.lang.Float.NaN
                    }
                    exp = exp * 10 + (c - '0')
                    i = ++position
                }
                if (i == expStart) {
                    // Require at least one digit
                    return java.lang.Float.NaN
                }
                if (expNegative) exponent -= exp else exponent += exp
            }
        }
        // totalDigits estimates the decimal magnitude. Values outside roughly the float range
        // become NaN rather than infinity or zero.
        val totalDigits = nonExponentDigits + exponent
        if (totalDigits > 39 || totalDigits < -44) {
            return java.lang.Float.NaN
        }
        // A mantissa wider than a float's 24-bit significand is rounded here.
        var result = mantissa.toFloat()
        if (mantissa != 0L) {
            if (exponent > 0) {
                result *= POW10_POSITIVE[exponent]
            } else if (exponent < 0) {
                if (exponent < -38) {
                    // 1e-20 is a Double literal, so this product is computed in double before the
                    // remaining scaling by the table.
                    result = (result * 1e-20).toFloat()
                    exponent += 20
                }
                result *= POW10_NEGATIVE[-exponent]
            }
        }
        return if (isNegative) -result else result
    }

    /**
     * 519 is used as a type mask here; only the bottom edge of the returned insets is used.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInset = insets.getInsets(519).bottom
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a position of 16 and a bottom inset of 48 give a bottom margin of 64.
        mlp.bottomMargin = position + bottomInset
        view.layoutParams = mlp
        return insets
    }

    companion object {

        /**
         * Index i holds 10^i for i from 0 to 38.
         */
        val POW10_POSITIVE = floatArrayOf(
            1f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f,
            1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f, 1e19f,
            1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f,
            1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f)

        /**
         * Index i holds 10^-i for i from 0 to 38.
         */
        val POW10_NEGATIVE = floatArrayOf(
            1f, 1e-1f, 1e-2f, 1e-3f, 1e-4f, 1e-5f, 1e-6f, 1e-7f, 1e-8f, 1e-9f,
            1e-10f, 1e-11f, 1e-12f, 1e-13f, 1e-14f, 1e-15f, 1e-16f, 1e-17f, 1e-18f, 1e-19f,
            1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f, 1e-26f, 1e-27f, 1e-28f, 1e-29f,
            1e-30f, 1e-31f, 1e-32f, 1e-33f, 1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f)

    }

}
