/*
 * Base fragment that inflates a view binding through the subclass and exposes it as binding until
 * the view is destroyed. Each time the view's state is restored, it runs initData and then
 * initObserver.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<V : ViewBinding> : Fragment() {

    var binding: V? = null

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuses a binding that is still set; otherwise it creates one through createBinding and
        // stores it.
        val localBinding = binding ?: createBinding(inflater, container).also { binding = it }
        return localBinding.root
    }

    /** Called once the view is created and its state restored: the screen's data and observers. */
    open fun initData() {}

    open fun initObserver() {}

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        initData()
        initObserver()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
