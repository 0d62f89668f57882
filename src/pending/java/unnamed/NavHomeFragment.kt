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
import com.kennyc.view.MultiStateView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Home grid screen. The list lives inside the content view of a MultiStateView, and a
 * SmartRefreshLayout drives both pull to refresh and load more.
 */
class NavHomeFragment : BaseBindingFragment<NavHomeBinding>(), OnRefreshLoadMoreListener {

    val viewModel: NavHomeViewModel by viewModels()
    private val adapter: MultiTypeAdapter2 = MultiTypeAdapter2()

    private val pullRefreshHelper = PullRefreshHelper("nav_home_hot") { }

    private val stateCollector = NavHomeCollector(this, 0)
    private val eventCollector = NavHomeCollector(this, 1)

    var tabTitle: String? = null
    private var dataJob: NetworkSnapshot? = null

    override fun onDestroyView() {
        // Clearing the job lets onViewCreated register a fresh network observer when the view is
        // recreated.
        dataJob.cancel()
        dataJob = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Reloads whenever the fragment is shown again after being hidden.
        if (!hidden) viewModel.ensureLoaded()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(Color.WHITE)
        binding.stateView.apply {
            // Only the top padding follows the system bar inset, and the other sides keep their
            // padding. The insets are returned unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
                insets
            }
            // Requests a new dispatch so the listener runs even if insets were already applied.
            requestApplyInsets()
            // 骨架屏作为加载态视图
            val sv =
                LayoutInflater.from(context).inflate(R.layout.nav_skeleton, this, false)
            setViewForState(sv, MultiStateView.ViewState.LOADING)
        }

        errorView.setOnClickListener { viewModel.refresh(true) }
        recyclerView.apply {
            // Five columns per row.
            layoutManager = GridLayoutManager(requireContext(), 5)
            addItemDecoration(
                GridSpacingItemDecoration(
                    dp(10),
                    dp(15),
                    dp(6),
                    dp(8),
                )
            )
            itemAnimator = null
            // Adapter changes never resize the RecyclerView itself.
            setHasFixedSize(true)
            adapter = this@NavHomeFragment.adapter
        }

        pullRefreshHelper.attach(recyclerView) { url ->
            openWebPage(url)
        }

        adapter.registerBinder(NavHomeBanner::class.java, NavHomeBannerBinder { url -> openWebPage(url) })
        adapter.registerBinder(SettingsCallback::class.java, NavItemAdapter(1))
        adapter.registerBinder(InvokableCallback::class.java, NavItemAdapter(0))
        adapter.registerBinder(LogoutCallback::class.java, NavItemAdapter(2))

        val emptyView = layoutInflater.inflate(R.layout.common_default_empty, recyclerView, false)
        emptyView.setOnClickListener { viewModel.refresh(true) }
        // 空布局容器首次创建时需要通知列表插入
        val oldItemCount = adapter.itemCount
        val insert: Boolean
        var emptyLayout = adapter.emptyLayout
        if (emptyLayout == null) {
            emptyLayout = FrameLayout(emptyView.context)
            adapter.emptyLayout = emptyLayout
            // Copies only width and height, and falls back to MATCH_PARENT in both directions when
            // the inflated view has no params.
            emptyLayout.layoutParams = emptyView.layoutParams?.let { ViewGroup.LayoutParams(it.width, it.height) }
                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            insert = true
        } else {
            emptyView.layoutParams?.let { params ->
                val layoutParams = emptyLayout.layoutParams
                layoutParams.width = params.width
                layoutParams.height = params.height
                emptyLayout.layoutParams = layoutParams
            }
            // A container that already existed was already counted by the adapter, so no
            // notification is sent.
            insert = false
        }
        // Keeps exactly one empty view in the container across view recreations.
        emptyLayout.removeAllViews()
        emptyLayout.addView(emptyView)
        adapter.isUseEmpty = true
        if (insert && adapter.hasEmptyView()) {
            if (adapter.itemCount > oldItemCount) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
        }

        adapter.router = Router()
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Registers at most one network observer per view lifecycle.
        if (dataJob == null) {
            dataJob = observeNetwork(requireContext()) { viewModel.ensureLoaded() }
        }
    }

    override fun loadInitialData() {
        // Collects in the fragment's scope, so collection outlives view recreation.
        lifecycleScope.launch {
            viewModel.uiState.collect(stateCollector)
        }
    }

    override fun loadMoreData() {
        // Tied to the view lifecycle, so collection is cancelled in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect(eventCollector)
        }
    }

    fun navigateToBrowse(tab: Int, categoryId: String?, categoryName: String?) {
        // A null category id becomes empty, e.g. tab 2 without a category gives "nav_browse:2:".
        val key = "nav_browse:$tab:${categoryId.orEmpty()}"
        if (!ProcedureTracker.wrap(key)) return
        if (!Router.initialized) {
            Logger2.w("Router::Init::Invoke init(context) first!")
            return
        }
        // Double-checked creation, so concurrent callers share one Router instance.
        if (Router.instance == null) {
            synchronized(Router::class.java) {
                if (Router.instance == null) {
                    Router.instance = Router()
                }
            }
        }
        Router.instance!!.build("/nav/browse").apply {
            extras.putInt("nav_tab", tab)
            if (!categoryId.isNullOrEmpty()) putString("nav_category_id", categoryId)
            if (!categoryName.isNullOrEmpty()) putString("nav_category_name", categoryName)
            greenChannel = true
        }.navigate(requireContext())
    }

    fun openWebPage(url: String) {
        val key = "nav_web:$url"
        if (!ProcedureTracker.wrap(key)) return
        // When UrlHandler reports the url handled, no web page is routed.
        if (UrlHandler.handle(requireContext(), url)) return
        if (!Router.initialized) {
            Logger2.w("Router::Init::Invoke init(context) first!")
            return
        }
        if (Router.instance == null) {
            synchronized(Router::class.java) {
                if (Router.instance == null) {
                    Router.instance = Router()
                }
            }
        }
        Router.instance!!.build("/webview/WebViewActivity").apply {
            putString("key_data", url)
            greenChannel = true
        }.navigate(requireContext())
    }

    /**
     * Throws NullPointerException naming the first required id missing from the layout.
     */
    override fun createBinding(inf: LayoutInflater, container: ViewGroup?): NavHomeBinding {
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
        // Truncates toward zero, e.g. 10 dp at density 2.75 gives 27 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    val errorView: View get() = refreshLayout.findViewById(R.id.layout_error)
    val recyclerView: RecyclerView get() = refreshLayout.findViewById(R.id.rv_list)
    val refreshLayout: SmartRefreshLayout
        get() = binding.stateView.getView(MultiStateView.ViewState.CONTENT)!! as SmartRefreshLayout

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load more only posts an event into the UI state.
        viewModel.uiState.update { state ->
            state.copy(pageEvent = LoadMoreEvent())
        }
    }
}
