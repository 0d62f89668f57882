/*
 * Keeps one view binding from the first content-view request until `onDestroyView` clears it.
 * Between those calls, subclasses reach their views through `binding`.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Fragment that inflates its content once through [createBinding] and drops it with the view. */
abstract class ViewBindingFragment<VIEW : ViewBinding> : BaseDialogFragment() {

    var binding: VIEW? = null

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): VIEW

    final override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // After `onDestroyView` nulls the binding, the next call inflates a new one.
        if (binding == null) {
            binding = createBinding(inflater, container)
        }
        return binding!!.root
    }
}
