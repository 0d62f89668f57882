package unnamed

import android.graphics.drawable.Drawable

/** One icon of a [LayeredDrawable] and the action a tap on it runs (InputEditText's trailing icons). */
class LayerItem(@JvmField val drawable: Drawable, @JvmField val action: () -> Unit)
