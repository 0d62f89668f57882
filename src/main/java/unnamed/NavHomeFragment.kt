/*
 * Shows a home tab as a five-column grid inside a refresh layout wrapped by a multi-state view,
 * and offers navigation to a browse page or a web page. Data comes from NavHomeViewModel.state,
 * which is collected twice. stateCollector collects it for the fragment's whole life, starting in
 * onCreate, and eventCollector collects it for each view's life, starting in onViewCreated. A load
 * is requested when the tab is shown again, on pull-to-refresh, on a tap of the error or empty
 * view, and when observeNetwork calls back. The views are reached through getters on the binding,
 * so they work only between onViewCreated and onDestroyView.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R
import com.chad.library.adapter.base.BaseBinderAdapter
import com.kennyc.view.MultiStateView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch

class NavHomeFragment : BaseBindingFragment<NavHomeBinding>(), OnRefreshLoadMoreListener {

    val viewModel: NavHomeViewModel by viewModels()
    internal val adapter: BaseBinderAdapter = BaseBinderAdapter()

    /**
     * Both collectors take the same state flow; they differ by the number passed in and by the
     * scope each runs in (see loadInitialData and loadMoreData).
     */
    private val stateCollector = NavHomeCollector(this, 0)
    private val eventCollector = NavHomeCollector(this, 1)

    var tabTitle: String? = null
    /**
     * Handle returned by observeNetwork; one is made for each view and cancelled in onDestroyView,
     * so null means no observer is active.
     */
    private var dataJob: NetworkSnapshot? = null

    override fun onDestroyView() {
        dataJob?.cancel()
        // Nulling it after the cancel lets the next onViewCreated register a fresh observer
        // instead of keeping the cancelled one.
        dataJob = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Only the change to visible triggers a load request; hiding does nothing.
        if (!hidden) viewModel.ensureLoaded()
    }

    /** True while the tab is on screen: added, its view made and not hidden by another tab. */
    fun isPageActive(): Boolean = isAdded && !isHidden && view != null

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(Color.WHITE)
        binding!!.stateView.apply {
            // Top padding becomes the system-bar top inset while left, right and bottom keep their
            // values; the insets are returned unconsumed so children still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
                insets
            }
            // Requests a dispatch now so the listener runs for the current window insets rather
            // than waiting for the next change.
            requestApplyInsets()
            // 骨架屏作为加载态视图
            val sv =
                LayoutInflater.from(context).inflate(R.layout.nav_skeleton, this, false)
            setViewForState(sv, MultiStateView.ViewState.LOADING)
        }

        errorView.setOnClickListener { viewModel.refresh(true) }
        recyclerView.apply {
            // Five columns per row; banners and section titles take the whole row.
            layoutManager = GridLayoutManager(requireContext(), 5).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // getOrNull makes any position beyond the adapter's data list fall back to
                        // one column instead of throwing.
                        val item = this@NavHomeFragment.adapter.data.getOrNull(position)
                        return if (item is BannerSection || item is SettingsCallback) 5 else 1
                    }
                }
            }
            // Each value goes through dp(), so at a density of 3.0 they become 30, 45, 18 and 24
            // pixels.
            addItemDecoration(
                GridSpacingItemDecoration(
                    dp(10),
                    dp(15),
                    dp(6),
                    dp(8),
                )
            )
            // With no item animator, data updates redraw without change animations; the fixed-size
            // flag says adapter changes don't alter the list's own size.
            itemAnimator = null
            setHasFixedSize(true)
            adapter = this@NavHomeFragment.adapter
        }

        // Binders are chosen by the item's runtime class; the three NavItemAdapter binders differ
        // only by the number passed in.
        adapter.addItemBinder(BannerSection::class.java, NavHomeBannerBinder(AnswerAction(4, this)))
        adapter.addItemBinder(SettingsCallback::class.java, NavItemAdapter(1))
        adapter.addItemBinder(HeaderMarker::class.java, NavItemAdapter(0))
        adapter.addItemBinder(FullSpanMarker::class.java, NavItemAdapter(2))

        val emptyView = layoutInflater.inflate(R.layout.common_default_empty, recyclerView, false)
        emptyView.setOnClickListener { viewModel.refresh(true) }
        // The adapter's empty view (BaseQuickAdapter keeps one container across view recreations).
        adapter.setEmptyView(emptyView)

        refreshLayout.setOnRefreshLoadMoreListener(this)
        // The guard keeps at most one network observer per view; when it reports, the view model
        // is asked to load.
        if (dataJob == null) {
            dataJob = observeNetwork(requireContext()) { viewModel.ensureLoaded() }
        }
        // The view-scoped collector starts only after the binders and listeners are in place, and
        // replay() on the fragment-scoped collector runs last.
        loadMoreData()
        stateCollector.replay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts here, before any view exists, and lasts until the fragment is
        // destroyed rather than its view.
        loadInitialData()
    }

    fun loadInitialData() {
        lifecycleScope.launch {
            viewModel.state.collect(stateCollector)
        }
    }

    fun loadMoreData() {
        // Tied to the view's lifecycle, so this collection stops with onDestroyView and a new one
        // starts with each onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect(eventCollector)
        }
    }

    fun navigateToBrowse(tab: Int, categoryId: String?, categoryName: String?) {
        // A null category gives an empty tail, e.g. tab 3 with no id yields "nav_browse:3:"; when
        // ProcedureTracker.wrap returns false for the key, the call does nothing.
        val key = "nav_browse:$tab:${categoryId.orEmpty()}"
        if (!ProcedureTracker.wrap(key)) return
        // Navigation needs Router set up beforehand; otherwise it only logs an error and returns.
        if (!Router.initialized) {
            Logger2.error("Router::Init::Invoke init(context) first!")
            return
        }
        // The check is repeated inside the lock on Router's class so a thread that waited does not
        // replace an instance made meanwhile.
        if (Router.instance == null) {
            synchronized(Router::class.java) {
                if (Router.instance == null) {
                    Router.instance = Router()
                }
            }
        }
        Router.build("/nav/browse").apply {
            extras.putInt("nav_tab", tab)
            // The category id and name are added only when non-empty, so the browse page may
            // receive just the tab.
            if (!categoryId.isNullOrEmpty()) putString("nav_category_id", categoryId)
            if (!categoryName.isNullOrEmpty()) putString("nav_category_name", categoryName)
            greenChannel = true
        }.let { RoutePostcard.navigateWithContext(it, requireContext(), 2) }
    }

    fun openWebPage(url: String) {
        val key = "nav_web:$url"
        if (!ProcedureTracker.wrap(key)) return
        // If UrlHandler.handle returns true, the URL counts as handled and no web page is opened.
        if (UrlHandler.handle(requireContext(), url)) return
        if (!Router.initialized) {
            Logger2.error("Router::Init::Invoke init(context) first!")
            return
        }
        if (Router.instance == null) {
            synchronized(Router::class.java) {
                if (Router.instance == null) {
                    Router.instance = Router()
                }
            }
        }
        Router.build("/webview/WebViewActivity").apply {
            // The URL goes under "key_data" to the web view route, after the same tracker and
            // router checks as navigateToBrowse.
            putString("key_data", url)
            greenChannel = true
        }.let { RoutePostcard.navigateWithContext(it, requireContext(), 2) }
    }

    override fun createBinding(inf: LayoutInflater, container: ViewGroup?): NavHomeBinding {
        // The three required children are checked in order; id always holds the last one looked
        // up, so the exception names the first one missing. The root must itself be a
        // MultiStateView, or the cast throws.
        val view = inf.inflate(R.layout.nav_page_home, container, false)
        var id = R.id.layout_error
        val layoutError = ViewBindings.findChildViewById<View>(view, id)
        if (layoutError != null) {
            val stateView = view as MultiStateView
            id = R.id.rv_list
            if (ViewBindings.findChildViewById<RecyclerView>(view, id) != null) {
                id = R.id.srl_refresh
                if (ViewBindings.findChildViewById<SmartRefreshLayout>(view, id) != null) {
                    return NavHomeBinding(
                        stateView,
                        layoutError,
                        stateView,
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun dp(dp: Int): Int {
        // The result is truncated toward zero: 15 dp at density 2.625 is 39.375, giving 39 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Each access looks the view up again through the state view's CONTENT view; it throws if
     * binding is null or the view isn't found.
     */
    val errorView: View get() = refreshLayout.findViewById<View>(R.id.layout_error)!!
    val recyclerView: RecyclerView get() = refreshLayout.findViewById<RecyclerView>(R.id.rv_list)!!
    val refreshLayout: SmartRefreshLayout
        get() = binding!!.stateView.getView(MultiStateView.ViewState.CONTENT)!! as SmartRefreshLayout

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The hot sites come whole, so there is never more to load.
        refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
