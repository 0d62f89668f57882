package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Loads a drawable resource with the context's theme (InputEditText's default icons). */
fun Context.loadDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)
