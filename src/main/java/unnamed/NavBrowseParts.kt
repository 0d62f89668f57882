package unnamed

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.altemex.widget.SidebarTabView
import com.at.arknetprod2.R
import com.at.welnonix.nav.entity.NavSite
import com.at.welnonix.nav.ui.NavBrowseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** The browse screen (nav_activity_browse). */
class NavBrowseBinding(
    @JvmField val root: LinearLayout,
    @JvmField val pager: ViewPager2,
    @JvmField val skeletonOverlay: FrameLayout,
    @JvmField val tabBar: FrameLayout,
    @JvmField val tabCategory: TextView,
    @JvmField val tabHighlight: View,
    @JvmField val tabHot: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** The browse screen's category page (nav_page_category_browse). */
class CategoryBinding(
    @JvmField val stateContainer: FrameLayout,
    @JvmField val layoutEmpty: View,
    @JvmField val layoutError: View,
    @JvmField val categoryList: RecyclerView,
    @JvmField val rvSites: RecyclerView,
    @JvmField val sidebarTab: SidebarTabView,
    @JvmField val refreshLayout: SmartRefreshLayout,
) : ViewBinding {
    override fun getRoot(): View = stateContainer
}

/** A row of the hot ranking (nav_item_hot_rank). */
class NavItemHotRankBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivRankBadge: ImageView,
    @JvmField val ivSiteIcon: ImageView,
    @JvmField val tvRank: TextView,
    @JvmField val tvSiteDesc: TextView,
    @JvmField val tvSiteName: TextView,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = root
}

class RankViewHolder(@JvmField val binding: NavItemHotRankBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField val topRankTextColor = Color.WHITE
    @JvmField val rankTextColor = HotRankAdapter.defaultRankColor
}

class CategoryViewHolder(@JvmField val binding: DualTextBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField val selectedColor = Color.parseColor("#1F2329")
    @JvmField val normalColor = Color.parseColor("#8A8F9A")
}

class BrowseViewHolder(view: View) : RecyclerView.ViewHolder(view)

class SiteViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Sites are the same by id, and unchanged when every field is equal. */
object NavSiteDiff : DiffUtil.ItemCallback<NavSite>() {
    override fun areItemsTheSame(oldItem: NavSite, newItem: NavSite) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: NavSite, newItem: NavSite) = oldItem == newItem
}

/** The selected category's sites: icon, name and description; a tap goes to the listener. */
class CategorySiteAdapter(private val listener: CategorySelectListener) : ListAdapter<NavSite, SiteViewHolder>(NavSiteDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SiteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nav_item_browse_site, parent, false))

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val site = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvSiteName)!!.text = site.name
        holder.itemView.findViewById<TextView>(R.id.tvSiteDesc)!!.text = site.description
        StringUtils.loadIcon(site.iconRes, holder.itemView.findViewById<ImageView>(R.id.ivSiteIcon)!!, site.iconUrl)
        holder.itemView.setOnClickListener { listener.onSiteClick(site) }
    }
}

/**
 * The browse screen's clicks (SwitchTask's cases for it): kind 0 a sidebar row selects its
 * category, 1 a category site and 2 a hot site are tracked and opened. As an exposure lookup it
 * gives the category site at a position.
 */
class CategorySelectListener(val activity: NavBrowseActivity, val kind: Int) : (Int) -> NavSite? {
    fun onCategoryClick(index: Int) {
        if (index >= 0) activity.getViewModel().selectCategory(index)
    }

    fun onSiteClick(site: NavSite) {
        if (kind == 2) {
            NavBrowseActivity.trackNavigationClick(site, site.rank, "nav_browse_hot", null, site.rank)
        } else {
            val position = activity.categorySiteAdapter?.currentList?.indexOf(site) ?: -1
            NavBrowseActivity.trackNavigationClick(site, position + 1, "nav_browse_category", activity.currentCategoryId(), null)
        }
        activity.openSite(site)
    }

    override fun invoke(position: Int): NavSite? = activity.categorySiteAdapter?.currentList?.getOrNull(position)
}

/** The hot site at a position, for the hot page's exposure tracking. */
class ExposureCallback(val activity: NavBrowseActivity, val kind: Int) : (Int) -> NavSite? {
    override fun invoke(position: Int): NavSite? = activity.hotRankAdapter?.currentList?.getOrNull(position)
}

/** No category: the hot ranking spans all of them. */
class ConstantCallback(val kind: Int) : () -> String? {
    override fun invoke(): String? = null
}

/**
 * Reports each site shown in a list once per screen as "navigationImpression", with its position,
 * the scene and the category.
 */
class CategoryTracker(val scene: String, val categoryIdOf: () -> String?) {
    private val reported = HashSet<String>()

    fun attach(recyclerView: RecyclerView, siteAt: (Int) -> NavSite?) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) = report(rv, siteAt)
        })
    }

    private fun report(recyclerView: RecyclerView, siteAt: (Int) -> NavSite?) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        if (first < 0) return
        for (position in first..manager.findLastVisibleItemPosition()) {
            val site = siteAt(position) ?: continue
            if (!reported.add(scene + ":" + site.id)) continue
            val params = linkedMapOf("navId" to site.id, "position" to (position + 1).toString(), "scene" to scene)
            (site.categoryId.ifBlank { null } ?: categoryIdOf())?.let { params["categoryId"] = it }
            AnalyticsReporter.trackEventWithDefaults(params, "navigationImpression", null, 4)
        }
    }
}

/** Room under a list's last row, in dp, so it clears the page's bottom edge. */
class SpacingDecoration(val bottomDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (parent.getChildAdapterPosition(view) == last) {
            outRect.bottom = (bottomDp * view.resources.displayMetrics.density).toInt()
        }
    }
}

/**
 * The browse screen's posted work: 0 fades the skeleton out, 1 removes it, 2 brings the site list
 * to its top after a category switch, 5 moves the sidebar's tab to the selected row.
 */
class ContentRunnable(val activity: NavBrowseActivity, val kind: Int) : Runnable {
    override fun run() {
        val binding = activity.binding as NavBrowseBinding? ?: return
        when (kind) {
            0 -> binding.skeletonOverlay.animate().alpha(0f).setDuration(300L).start()
            1 -> {
                binding.skeletonOverlay.removeAllViews()
                binding.skeletonOverlay.visibility = View.GONE
                activity.skeletonAdded = false
            }
            2 -> activity.contentBinding?.rvSites?.scrollToPosition(0)
            else -> activity.scrollSidebarTo(activity.getViewModel().uiState.value.selectedIndex, true)
        }
    }
}

/** After a refreshed list is committed: 0 the category sites, 1 the hot ranking go to the top. */
class RefreshCallback(val refreshing: Boolean, val activity: NavBrowseActivity, val kind: Int) : Runnable {
    override fun run() {
        if (!refreshing) return
        if (kind == 0) activity.contentBinding?.rvSites?.scrollToPosition(0)
        else (activity.hotBinding?.recyclerView as RecyclerView?)?.scrollToPosition(0)
    }
}

/** The sidebar's tab follows the category list as it scrolls. */
class ScrollListener(val kind: Int, val activity: NavBrowseActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.contentBinding?.sidebarTab?.setScrollOffset(recyclerView.computeVerticalScrollOffset().toFloat())
    }
}

/** The pager moves the tab highlight while it scrolls and restyles the tabs on a new page. */
class PageCallback(val activity: NavBrowseActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        NavBrowseActivity.slideContent(activity, position + positionOffset, false)
    }

    override fun onPageSelected(position: Int) {
        activity.currentTab = position
        activity.updateTabStyle(position)
    }
}

/** Pull to refresh on the category page: the whole catalog again. */
class CallbackDispatch(val kind: Int, val activity: NavBrowseActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.categoryRefreshing = true
        activity.getViewModel().refresh()
    }
}

/** Pull to refresh on the hot page: the whole catalog again. */
class LoadMoreListener(val kind: Int, val activity: NavBrowseActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.hotRefreshing = true
        activity.getViewModel().refresh()
    }
}

/** Kind 3: the tab highlight follows its slide animation. */
class UpdateListenerDispatch(val kind: Int, val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.translationX = animation.animatedValue as Float
    }
}

/** Once the screen is laid out: the two pages go into the pager, which opens on the starting tab. */
class LayoutRunnable(val activity: NavBrowseActivity, val binding: NavBrowseBinding, val tab: Int, val kind: Int) : Runnable {
    override fun run() {
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = NavBrowseAdapter(activity, kind)
        binding.pager.registerOnPageChangeCallback(activity.pageChangeCallback)
        binding.pager.setCurrentItem(tab, false)
    }
}

/** A tab label turns the pager to its page. */
class TabClickListener(val binding: NavBrowseBinding, val tab: Int) : View.OnClickListener {
    override fun onClick(v: View) = binding.pager.setCurrentItem(tab, true)
}
