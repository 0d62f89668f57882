package unnamed

import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass

/**
 * Base fragment that lazily obtains a view model of the class given by
 * [viewModelClass].
 */
internal abstract class ViewModelBaseFragment<VIEW : PageBinding, VM : BaseViewModel> : BaseBottomSheetBindingFragment<VIEW>() {

    /** Class of the view model used by this fragment. */
    abstract val viewModelClass: Class<*>

    /**
     * Built on first access, which must happen while the fragment is attached because
     * requireActivity throws otherwise.
     */
    private val lazyViewModel: VM by lazy {
        val provider = BaseViewModelProvider(requireActivity() as AppCompatActivity)
        val vmClass = this@ViewModelBaseFragment.viewModelClass
        @Suppress("UNCHECKED_CAST")
        provider.get(vmClass.kotlin as KClass<VM>) as VM
    }

    /**
     * Later calls return the same instance.
     */
    fun getViewModel(): VM = lazyViewModel
}
