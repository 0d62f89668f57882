package unnamed

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A fragment whose view is inflated from [layoutId]. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
