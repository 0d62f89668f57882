package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base fragment that lazily obtains a view model of the class given by
 * [viewModelClass].
 */
abstract class ViewModelBaseFragment<VIEW : androidx.viewbinding.ViewBinding, VM : BaseViewModel<*, *>> : BaseBottomSheetBindingFragment<VIEW>() {

    /** Class of the view model used by this fragment. */
    abstract val viewModelClass: Class<*>

    /**
     * Built on first access, which must happen while the fragment is attached because
     * requireActivity throws otherwise.
     */
    private val lazyViewModel: VM by lazy {
        // View models take the Application, as the screens' own do (BaseActivity2).
        val application = requireActivity().application
        val provider = androidx.lifecycle.ViewModelProvider(requireActivity() as AppCompatActivity, object : androidx.lifecycle.ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                modelClass.getConstructor(android.app.Application::class.java).newInstance(application)
        })
        val vmClass = this@ViewModelBaseFragment.viewModelClass
        @Suppress("UNCHECKED_CAST")
        provider.get(vmClass as Class<VM>)
    }

    /**
     * Later calls return the same instance.
     */
    val viewModel: VM get() = lazyViewModel
}
