/*
 * Gives one object more roles in the same kind/target pattern: a stack that merges byte pieces,
 * nav loaders over NavApiService, SmartRefreshLayout state and offset helpers, refresh and
 * load-more listeners, and permission and picker callbacks. Each constructor fixes kind and stores
 * what its methods cast target back to, while i and x branch on kind to pick between two screens.
 * The nav loaders share fetchNavItems and loop over pages until a stop rule holds.
 * setRefreshState, animateOffset, moveContent and setContentState all act on one layout, and
 * moveContent moves it to new states through layout.H0 as the offset crosses thresholds.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.db.SupportSQLiteOpenHelper
import welnonix.libbox.StringIterator
import com.at.welnonix.main.ui.splash.SplashActivity
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.nav.CategoryItem
import com.at.welnonix.nav.SiteItem
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem
import com.at.welnonix.nav.entity.CarouselDto
import com.at.welnonix.nav.entity.CarouselListData
import com.at.welnonix.nav.entity.CategoryDto
import com.at.welnonix.nav.entity.CategoryListData
import com.at.welnonix.nav.entity.NavItemListData
import com.at.welnonix.nav.entity.NavSite
import com.at.welnonix.nav.http.NavApiService
import com.at.welnonix.nav.http.isOk
import com.at.welnonix.nav.ui.NavBrowseActivity
import com.at.arknetprod2.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Optional
import java.util.Stack
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// The cases of the merged DispatchHandler that wait; its built cases (kinds 8, 19, 22, 24) are in
// src/main/java/unnamed/DispatchHandler.kt. They join it when what they name exists:
// - library internals under shortened names: SmartRefreshLayout's kernel (setRefreshState,
//   animateOffset, moveContent, setContentState read its protected fields; the library does this in
//   SmartRefreshLayout.RefreshKernelImpl; lu2, c83, te3), protobuf's rope balancer (appendSequence;
//   nr, yy2), ToolbarActionBar's menu callback (A, c; nx1, oq3), kotlin-reflect's annotation
//   visitors (k, q, u, y, r, visitEnd; t22, sy, qy, vi1, wi1, aq2), kotlinx's SafeFlow (m; ut0, v23,
//   rz), Retrofit's Optional converter (convert; i60, mx2), WindowInsetsControllerCompat's impls
//   (constructor(View); ta3, v7), a permission fragment's callbacks (g, h; me2), PictureSelector's
//   fragment (i, kind 7; ff2, eg2);
// - app cases: the nav loaders (uj3, b42, StringPrefixKt, qw1; NavApiClient is the built copy), the
//   nav/promo refresh listeners (M, x; NavUiState, PromoManageBinding, a8; the screens use
//   LoadMoreListener and lambdas), DispatchHandler2 (j), TypedCache (getCache), ej3 (o), sl1, ub2;
// - the interfaces nb2, eb2, q5, rb2, ab2, ur2, tt0, na2, n4, lx1 (no file).
class DispatchHandlerCases : nb2, i60, eb2, q5, rb2, ab2, vi1, ur2, tt0, na2, n4, lx1 {

    /**
     * Tags the role: 29, 23, 21 and 2 are fixed by their constructors, and the (kind, b)
     * constructor takes 17 or any other value from the caller. i and x branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object each role works on; only getCache replaces it after construction.
     */
    @JvmField
    var target: Any?

    constructor(sl: sl1) {
        kind = 29
        // A WeakReference does not keep sl reachable after its other references are gone.
        target = WeakReference(sl)
    }

    constructor(kind: Int, b: Byte) {
        this.kind = kind
        // Kind 17 gets the empty stack that appendSequence fills. Any other kind gets a uj3 whose
        // value the nav loaders cast to NavApiService.
        target = when (kind) {
            17 -> Stack<nr>()
            else -> uj3(b42(3))
        }
    }

    constructor(helper: SupportSQLiteOpenHelper) {
        // o opens this helper's writable database on each call.
        kind = 23
        target = helper
    }

    constructor(view: View) {
        kind = 21
        // On SDK 30 and above, a ta3 is built and its b field is set to the same view; older
        // versions get a v7.
        target = if (Build.VERSION.SDK_INT >= 30) {
            val controller = ta3(view)
            controller.b = view
            controller
        } else {
            v7(view)
        }
    }

    constructor(size: Int) {
        kind = 2
        // Wraps a zeroed IntArray of the given size through ub2.a.
        target = ub2.a(IntArray(size))
    }

    // Merges the piece into the stack of ropes so that sizes stay ordered by depth.
    fun appendSequence(piece: nr) {
        // A piece for which l() is true is placed directly; a yy2 is split; any other type throws.
        // The stack must be the one made for kind 17.
        if (piece.l()) {
            val size = piece.size()
            val depthTable = yy2.s
            val found = Arrays.binarySearch(depthTable, size)
            // This maps a miss in the sorted table to the index of the largest entry not above
            // size, so the table must be ascending. For a table 1, 2, 3, 5, 8 and size 4,
            // binarySearch returns -4, depth becomes 2 and limit is 5.
            val depth = if (found >= 0) found else -(found + 1) - 1
            val limit = depthTable[depth + 1]
            val stack = target as Stack<nr>
            // A top at least as large as limit means the piece can sit above it without merging.
            if (stack.isEmpty() || stack.peek().size() >= limit) {
                stack.push(piece)
                return
            }
            // Tops smaller than the piece's own depth entry are folded together first, each older
            // one on the left, so byte order is kept.
            val smallerLimit = depthTable[depth]
            var left: nr = stack.pop()
            while (!stack.isEmpty() && stack.peek().size() < smallerLimit) {
                val next = stack.pop()
                left = yy2(next, left)
            }
            var rope = yy2(left, piece)
            while (!stack.isEmpty()) {
                // The joined rope's depth is recomputed from its length m, plus one. Merging stops
                // once the next top reaches that limit.
                val ropeFound = Arrays.binarySearch(depthTable, rope.m)
                val ropeDepth = (if (ropeFound >= 0) ropeFound else -(ropeFound + 1) - 1) + 1
                val ropeLimit = depthTable[ropeDepth]
                if (stack.peek().size() >= ropeLimit) break
                val next = stack.pop()
                rope = yy2(next, rope)
            }
            stack.push(rope)
            return
        }

        if (piece is yy2) {
            // The left part n goes before the right part o so the pieces reach the stack in order.
            appendSequence(piece.n)
            appendSequence(piece.o)
            return
        }

        // Any other piece type is rejected with an exception naming its class.
        val className = piece.javaClass.toString()
        throw IllegalArgumentException("Has a new type of ByteString been created? Found $className")
    }

    override fun A(nx: nx1) {
        val bar = target as oq3
        // When bar.n.a.o() is true the panel is closed. Otherwise it is opened only if
        // onPreparePanel accepts the menu.
        val isPanelOpen = bar.n.a.o()
        val delegate = bar.o
        if (isPanelOpen) {
            delegate.onPanelClosed(108, nx)
        } else if (delegate.onPreparePanel(0, null, nx)) {
            delegate.onMenuOpened(108, nx)
        }
    }

    override fun o(s: String) = target.let { provider ->
        provider as SupportSQLiteOpenHelper
        val database = provider.writableDatabase
        ej3(database)
    }

    /**
     * This and the other visitor callbacks ignore their input; r returns a nested visitor only for
     * the name "b".
     */
    override fun k(t: t22, value: Any?) {
    }

    override suspend fun m(ut: ut0) {
        // The collector is wrapped together with the caller's coroutine context before the flow in
        // target runs.
        val safeCollector = v23(ut, coroutineContext)
        try {
            (target as rz).j(safeCollector)
        } finally {
            // p() runs in finally, so it also runs when collection throws or is cancelled.
            safeCollector.p()
        }
    }

    /**
     * Always reports the menu item as not handled.
     */
    override fun c(nx: nx1, item: MenuItem) = false

    override fun convert(value: Any?) = target.let { converter ->
        val body = value as mx2
        val result = (converter as i60).convert(body)
        Optional.ofNullable(result)
    }

    suspend fun fetchNavItems(categoryId: String?, filterType: String, page: Int, pageSize: Int) = run {
        // Target must be the uj3 built by the (kind, b) constructor for a non-17 kind.
        val service = (target as uj3).value as NavApiService
        val scope = StringPrefixKt.navScope
        // A blank navScope is sent as null rather than as an empty string.
        val finalScope = if (scope.isBlank()) null else scope
        // "hot" sends hot=true, no category, sortField "hotSort" and sortOrder "desc". Any other
        // filter is sent as the category, with the three hot parameters null.
        val isHot = filterType == "hot"
        val filterValue = if (isHot) true else null
        val categoryIdValue = if (isHot) null else filterType
        val hotFilterParam = if (isHot) "hotSort" else null
        val directParam = if (isHot) "desc" else null
        service.getItems(
            finalScope,
            categoryId,
            hot = filterValue,
            category = categoryIdValue,
            sortField = hotFilterParam,
            sortOrder = directParam,
            page = page,
            pageSize = pageSize
        )
    }

    // Loads every page of items for the filter, dropping duplicates by id.
    suspend fun loadAllItems(filter: String): List<NavSite> {
        // LinkedHashMap keeps the first copy of each id in the order it arrived.
        val sites = LinkedHashMap<String, NavSite>()
        var page = 1
        while (true) {
            // Pages are fetched 100 at a time, starting at page 1.
            val response = fetchNavItems(null, filter, page, 100)
            // A failed page throws with the fixed message, which also discards what was collected
            // so far.
            if (!response.isOk()) {
                AppLogger.error("[Nav] items(all) fail: ${response.msg}", null)
                throw response.exception("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
            val list = (response.data as NavItemListData?)?.items?.map { dto ->
                val iconUrl = dto.iconUrl
                // The fifth field is always "" and the seventh always 0; a blank icon URL becomes
                // null.
                NavSite(
                    dto.id,
                    dto.name,
                    dto.jumpUrl,
                    dto.description,
                    "",
                    dto.hotSort,
                    0,
                    if (!iconUrl.isBlank()) iconUrl else null,
                    dto.recommended,
                    dto.categoryId
                )
            } ?: emptyList()
            val sizeBefore = sites.size
            for (site in list) {
                if (!sites.containsKey(site.id)) {
                    sites[site.id] = site
                }
            }
            val pageInfo = (response.data as NavItemListData?)?.page
            // Paging continues only if the page was non-empty and added at least one new id. A
            // positive total must also still exceed the count, or else a full page of 100 came
            // back. With total 250, pages give 100, 200 and 250 sites, and the loop returns after
            // page 3. A page of only repeated ids also ends the loop.
            if (list.isNotEmpty() && sites.size != sizeBefore &&
                (if (pageInfo != null && pageInfo.total > 0) sites.size.toLong() < pageInfo.total else list.size >= 100)
            ) {
                page++
                continue
            }
            return sites.values.toList()
        }
    }

    suspend fun loadCarousels(): List<BannerItem> {
        val service = (target as uj3).value as NavApiService
        val scope = StringPrefixKt.navScope
        // The platform is always "mobile"; a blank scope is sent as null.
        val response = service.getCarousels("mobile", if (scope.isBlank()) null else scope)
        if (!response.isOk()) {
            AppLogger.error("[Nav] carousels fail: ${response.msg}", null)
            throw response.exception("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        }
        val data = response.data as CarouselListData?
        val list = data?.carousels?.sortedWith(qw1(16) as Comparator<CarouselDto>)?.map { dto ->
            val imageUrl = dto.imageUrl
            val jumpUrl = dto.jumpUrl
            BannerItem(
                dto.id,
                dto.name,
                R.drawable.nav_banner_default,
                if (!imageUrl.isBlank()) imageUrl else null,
                if (!jumpUrl.isBlank()) jumpUrl else null
            )
        }
        // A missing data object or carousel list gives an empty list, not an error.
        return list ?: emptyList()
    }

    suspend fun loadCategories(): List<CategoryItem> {
        val service = (target as uj3).value as NavApiService
        val scope = StringPrefixKt.navScope
        val response = service.getCategories(if (scope.isBlank()) null else scope)
        if (!response.isOk()) {
            AppLogger.error("[Nav] categories fail: ${response.msg}", null)
            throw response.exception("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        }
        val data = response.data as CategoryListData?
        val list = data?.categories?.sortedWith(qw1(17) as Comparator<CategoryDto>)?.map { dto ->
            CategoryItem(dto.id, dto.name)
        }
        return list ?: emptyList()
    }

    // Loads hot items page by page until a short page or the reported total is reached.
    suspend fun loadHotItems(): List<SiteItem> {
        // Unlike loadAllItems, nothing is deduplicated here, so repeated ids across pages are
        // kept.
        val items: MutableList<SiteItem> = ArrayList()
        var page = 1
        while (true) {
            val response = fetchNavItems(null, "hot", page, 20)
            if (!response.isOk()) {
                AppLogger.error("[Nav] items fail: ${response.msg}", null)
                throw response.exception("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
            val list = (response.data as NavItemListData?)?.items?.map { dto ->
                val iconUrl = dto.iconUrl
                SiteItem(
                    dto.id,
                    dto.name,
                    dto.jumpUrl,
                    iconRes = 0,
                    iconUrl = if (!iconUrl.isBlank()) iconUrl else null,
                    recommended = dto.recommended,
                    categoryId = dto.categoryId
                )
            } ?: emptyList()
            items.addAll(list)
            val pageInfo = (response.data as NavItemListData?)?.page
            // The loop stops on a short page, a missing page object, or once page times 20 reaches
            // the total. With total 45, pages 1 and 2 bring 40 items and page 3 brings 5, which is
            // short, so 45 items are returned.
            if (list.size < 20 || pageInfo == null || page * 20 >= pageInfo.total) {
                return items
            }
            page++
        }
    }

    fun setRefreshState(lu: lu2) {
        // Target must be the SmartRefreshLayout. Pull-down states are gated on layout.u(layout.M)
        // and pull-up states on layout.u(layout.N). A refused state goes to setViceState instead
        // of x.
        val layout = target as SmartRefreshLayout
        val isTransitioning = layout.S
        // Ordinal 8 and anything above 12 fall through to layout.x directly.
        when (lu.ordinal) {
            0 -> {
                val currentState = layout.I0
                when {
                    // Case 0 sets None only when the offset is already 0. Otherwise it animates
                    // the content back to 0 and leaves the state unchanged here.
                    currentState != lu2.None && layout.m == 0 -> layout.x(lu2.None)
                    layout.m != 0 -> animateOffset(0)
                }
            }

            1 -> {
                // Besides the M gate, I0.p must be false.
                val canTransitionToPullDown = !layout.I0.p && layout.u(layout.M)
                when {
                    canTransitionToPullDown -> layout.x(lu2.PullDownToRefresh)
                    else -> layout.setViceState(lu)
                }
            }

            2 -> {
                val canTransitionToPullUp = layout.u(layout.N)
                val isNotInSpecialState = !layout.I0.p && !layout.I0.q
                // The load states are refused only when h0, S and i0 are all true; the same three
                // flags let moveContent make the footer follow the content.
                val canProceedWithPullUp = canTransitionToPullUp && isNotInSpecialState && (!layout.h0 || !isTransitioning || !layout.i0)
                when {
                    canProceedWithPullUp -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            3 -> {
                // PullDownCanceled
                val canCancelPullDown = !layout.I0.p && layout.u(layout.M)
                when {
                    canCancelPullDown -> {
                        // A cancel state is entered and then at once replaced through case 0,
                        // which returns the offset to 0 or sets None.
                        layout.x(lu)
                        setRefreshState(lu2.None)
                    }

                    else -> layout.setViceState(lu)
                }
            }

            4 -> {
                // PullUpCanceled
                val canCancelPullUp = layout.u(layout.N)
                val isNotInSpecialState = !layout.I0.p
                val canProceedWithPullUpCanceled = canCancelPullUp && isNotInSpecialState && (!layout.h0 || !isTransitioning || !layout.i0)
                when {
                    canProceedWithPullUpCanceled -> {
                        layout.x(lu)
                        setRefreshState(lu2.None)
                    }

                    else -> layout.setViceState(lu)
                }
            }

            5 -> {
                // ReleaseToRefresh
                val canPrepareRefresh = !layout.I0.p && layout.u(layout.M)
                when {
                    canPrepareRefresh -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            6 -> {
                // ReleaseToLoad
                val canPrepareLoad = layout.u(layout.N)
                val isNotInSpecialState = !layout.I0.p && !layout.I0.q
                val canProceedWithReleaseToLoad = canPrepareLoad && isNotInSpecialState && (!layout.h0 || !isTransitioning || !layout.i0)
                when {
                    canProceedWithReleaseToLoad -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            7 -> {
                // ReleaseToTwoLevel
                val canPrepareTwoLevel = !layout.I0.p && layout.u(layout.M)
                when {
                    canPrepareTwoLevel -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            9 -> {
                // RefreshReleased
                val canReleaseRefresh = !layout.I0.p && layout.u(layout.M)
                when {
                    canReleaseRefresh -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            10 -> {
                // LoadReleased
                val canReleaseLoad = !layout.I0.p && layout.u(layout.N)
                when {
                    canReleaseLoad -> layout.x(lu)
                    else -> layout.setViceState(lu)
                }
            }

            // Ordinals 11 and 12 skip all gating and force refreshing or loading on.
            11 -> layout.setStateRefreshing(true)

            12 -> layout.setStateLoading(true)

            else -> layout.x(lu)
        }
    }

    fun animateOffset(m: Int): ValueAnimator = target.let { ref ->
        ref as SmartRefreshLayout
        // The animator runs from the current offset to m through the layout's own m method, using
        // its K and q fields.
        val animator = ref.m(m, 0, ref.K, ref.q)
        animator
    }

    override fun M(layout: SmartRefreshLayout) {
        target.let { activity ->
            activity as NavBrowseActivity
            // A pull while the UI state already shows refreshing only calls s(true) on the refresh
            // layout. Otherwise manualLoad is set before viewModel.load() so the activity can tell
            // this load was started by the user.
            val isRefreshing = (activity.viewModel.pageState.uiState.value as NavUiState).isRefreshing
            when {
                isRefreshing -> {
                    val binding = activity.binding
                    if (binding != null) {
                        val refreshLayout = binding.refreshLayout
                        refreshLayout as SmartRefreshLayout
                        refreshLayout.s(true)
                    }
                }

                else -> {
                    activity.manualLoad = true
                    activity.viewModel.load()
                }
            }
        }
    }

    override fun i(any: Any?) {
        when (kind) {
            7 -> {
                // Kind 7 takes a single picked Uri. A null Uri calls t0 on the fragment, as does
                // any non-zero result from c0.
                val uri = any as Uri?
                val fragment: ff2 = target as eg2
                when {
                    uri == null -> fragment.t0()
                    else -> {
                        val media = fragment.b0(uri.toString())
                        // AppUtils.useDirectPath() chooses whether media.m keeps its own value or
                        // takes media.n before c0 checks it.
                        val finalUri = if (AppUtils.useDirectPath()) media.m else media.n
                        media.m = finalUri
                        when (fragment.c0(media, false)) {
                            0 -> fragment.f0()
                            else -> fragment.t0()
                        }
                    }
                }
            }

            else -> run {
                @Suppress("UNCHECKED_CAST")
                val list = any as List<Uri>
                // Every other kind forwards a list of picked images to the ticket screen with a
                // null second argument.
                val activity = target as TicketCreateActivity
                activity.onImagesPicked(list, null)
            }
        }
    }

    override fun j() {
        // Cancels the pending task if one exists; a null task does nothing.
        val handler = target as DispatchHandler2
        handler.task?.cancel()
    }

    override fun visitEnd() {
    }

    override fun q(t: t22, value: sy) {
    }

    override fun u(t: t22, id: qy, t1: t22) {
    }

    override fun y(id: qy, t: t22): vi1? {
        return null
    }

    fun getCache(): TypedCache {
        // The TypedCache is created on the first call and kept in target, so later calls return
        // the same instance.
        if (target as TypedCache? == null) {
            target = TypedCache(19)
        }
        return target as TypedCache
    }

    override fun r(t: t22): wi1? {
        return when {
            "b" == t.b() -> aq2(this, 2)
            else -> null
        }
    }

    override fun x(layout: SmartRefreshLayout) {
        // Kind 0 is the nav screen, where the call goes straight to the refresh layout's q(); any
        // other kind is the promo screen's load-more.
        when (kind) {
            0 -> {
                val activity = target as NavBrowseActivity
                val binding = activity.binding
                if (binding != null) {
                    (binding.refreshLayout as SmartRefreshLayout).q()
                }
            }

            else -> {
                val activity = target as PromoManageActivity
                when {
                    // With 30 promos loaded and totalCount 30, or with a load already running, the
                    // layout's p(true) is called and no request starts.
                    activity.isLoading || activity.promos.size >= activity.totalCount -> {
                        (activity.binding as PromoManageBinding).refreshLayout.p(true)
                    }

                    else -> {
                        // isLoading is set before the launch, so a second call during the load
                        // takes the branch above.
                        activity.isLoading = true
                        @Suppress("UNCHECKED_CAST")
                        activity.lifecycleScope.launch(block = a8(activity, null, 19) as suspend CoroutineScope.() -> Unit)
                    }
                }
            }
        }
    }

    override fun g(list: ArrayList<String>, z: Boolean) {
        // Grants are reported only when z is true and the fragment is still added. Every
        // permission in request.permissions gets 0, and the list argument is not read.
        val request = target as ChunkResultSink
        val permissions = request.permissions as ArrayList<String>
        val fragment = request.fragment as me2
        if (z && fragment.isAdded) {
            val grantResults = IntArray(permissions.size)
            Arrays.fill(grantResults, 0)
            fragment.onRequestPermissionsResult(request.requestCode, permissions.toTypedArray(), grantResults)
        }
    }

    override fun h(list: ArrayList<String>, z: Boolean) {
        val request = target as ChunkResultSink
        val permissions = request.permissions as ArrayList<String>
        val fragment = request.fragment as me2
        // Nothing is reported to a fragment that is no longer added.
        if (fragment.isAdded) {
            val grantResults = IntArray(permissions.size)
            for (i in permissions.indices) {
                // Background location gets -1 and every other requested permission gets 0.
                grantResults[i] = if ("android.permission.ACCESS_BACKGROUND_LOCATION" == permissions[i]) -1 else 0
            }
            fragment.onRequestPermissionsResult(request.requestCode, permissions.toTypedArray(), grantResults)
        }
    }

    // Moves the content to the offset m and lets header, footer and background follow it.
    fun moveContent(m: Int, z: Boolean) {
        // Target must be the SmartRefreshLayout; layout.m holds the current content offset,
        // positive for pull-down and negative for pull-up.
        val layout = target as SmartRefreshLayout
        val isTwoLevelEnabled = layout.R
        val isRefreshWaitEnabled = layout.Q
        val finisalLoadmore = layout.A0
        val finishRefresh = layout.z0
        val internalAbility = layout.H0
        val currentOffset = layout.m
        // An unchanged offset is skipped unless the header's or footer's g() reports true, so
        // those parts still receive the touch update below.
        val shouldReturnEarly = m == currentOffset && (layout.C0 == null || !(layout.C0 as c83).g()) && (layout.D0 == null || !(layout.D0 as c83).g())
        if (shouldReturnEarly) return
        val previousOffset = layout.m
        layout.m = m
        // New states are chosen only for a drag (z) while J0.o or J0.p is set. The first matching
        // branch wins, with release states checked before pull states.
        if (z && (layout.J0.o || layout.J0.p)) {
            val refreshThreshold = when {
                // Values below 10 are multiples of the header height r0, larger ones are pixels.
                // With z0 1.5 and r0 100 the threshold is 150, so m 160 gives ReleaseToRefresh,
                // unless the state is ReleaseToTwoLevel, and m 80 gives PullDownToRefresh.
                finishRefresh < 10.0f -> layout.r0 * finishRefresh
                else -> finishRefresh
            }
            val loadMoreThreshold = when {
                finisalLoadmore < 10.0f -> layout.t0 * finisalLoadmore
                else -> finisalLoadmore
            }
            when {
                m > refreshThreshold -> {
                    if (layout.I0 != lu2.ReleaseToTwoLevel) {
                        internalAbility.setRefreshState(lu2.ReleaseToRefresh)
                    }
                }

                -m > loadMoreThreshold && !layout.h0 -> {
                    internalAbility.setRefreshState(lu2.ReleaseToLoad)
                }

                m < 0 && !layout.h0 -> {
                    internalAbility.setRefreshState(lu2.PullUpToLoad)
                }

                m > 0 -> {
                    internalAbility.setRefreshState(lu2.PullDownToRefresh)
                }
            }
        }
        if (layout.E0 != null) {
            var shouldInvalidate = false
            var delta = 0
            when {
                // For m of 0 or more, content moves by m only if layout.v(Q, C0) holds. Coming
                // back from a negative offset moves it to 0 and still forces an update.
                m >= 0 -> when {
                    layout.v(isRefreshWaitEnabled, layout.C0) -> {
                        delta = m
                        shouldInvalidate = true
                    }

                    previousOffset >= 0 -> delta = 0
                    else -> {
                        delta = 0
                        shouldInvalidate = true
                    }
                }

                else -> {
                    delta = 0
                    shouldInvalidate = false
                }
            }
            when {
                // An offset of 0 passes both checks; here layout.v(R, D0) can set delta to m, and
                // leaving a positive offset forces an update with delta 0.
                m <= 0 -> when {
                    layout.v(isTwoLevelEnabled, layout.D0) -> {
                        delta = m
                        shouldInvalidate = true
                    }

                    previousOffset > 0 -> {
                        shouldInvalidate = true
                    }
                }
            }
            if (shouldInvalidate) {
                layout.E0.c(delta, layout.D, layout.E)
                // When h0, i0 and S are all set, a footer of style te3.d that passes the N gate is
                // moved down by the non-negative delta.
                if (layout.h0 && layout.i0 && layout.S) {
                    val canFollowContent = layout.D0 != null && layout.D0.spinnerStyle == te3.d && layout.u(layout.N)
                    if (canFollowContent) {
                        layout.D0.view.translationY = max(0, delta).toFloat()
                    }
                }
                val style1 = layout.C0?.spinnerStyle
                // The layout is redrawn only for a header or footer of style te3.e with its O or P
                // flag, or one with a non-zero content state from setContentState.
                val shouldInvalidateHeader = ((layout.O && style1 == te3.e) || layout.L0 != 0) &&
                        (delta >= 0 || previousOffset > 0)
                val style2 = layout.D0?.spinnerStyle
                val shouldInvalidateFooter = ((layout.P && style2 == te3.e) || layout.M0 != 0) &&
                        (delta <= 0 || previousOffset < 0)
                if (shouldInvalidateHeader || shouldInvalidateFooter) {
                    layout.invalidate()
                }
            }
        }

        // The header is updated while the offset is non-negative, and once more when it returns
        // from positive to negative.
        if ((m >= 0 || previousOffset > 0) && layout.C0 != null) {
            val offset = max(m, 0)
            val headerHeight = layout.r0
            val headerInsetStart = when {
                // x0 below 10 is a multiple of the header height; the result is cut to an Int.
                layout.x0 < 10.0f -> layout.x0 * headerHeight
                else -> layout.x0
            }.toInt()
            // percentComplete is the offset over the refresh threshold: m 75 with r0 100 and z0
            // 1.5 gives 0.5.
            val percentComplete = offset * 1.0f / when {
                finishRefresh < 10.0f -> finishRefresh * headerHeight
                else -> finishRefresh
            }
            // The header moves only while the M gate holds, or while RefreshFinish plays out
            // without a drag.
            if (layout.u(layout.M) || (layout.I0 == lu2.RefreshFinish && !z)) {
                if (previousOffset != layout.m) {
                    val spinnerStyle = layout.C0.spinnerStyle
                    val header = layout.C0
                    // Style te3.d only shifts the header view. A style whose c is true is
                    // remeasured to the offset height minus its vertical margins and laid out
                    // below the top margin plus v0.
                    if (spinnerStyle == te3.d) {
                        header.view.translationY = layout.m.toFloat()
                        if (layout.L0 != 0 && layout.F0 != null && !layout.v(isRefreshWaitEnabled, layout.C0)) {
                            layout.invalidate()
                        }
                    } else if (header.spinnerStyle.c) {
                        val view = layout.C0.view
                        val layoutParams = view.layoutParams
                        val marginLayoutParams = when (layoutParams) {
                            is ViewGroup.MarginLayoutParams -> layoutParams
                            else -> SmartRefreshLayout.W0
                        }
                        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.measuredWidth, 1073741824)
                        val height = max(layout.m - marginLayoutParams.bottomMargin - marginLayoutParams.topMargin, 0)
                        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824)
                        view.measure(widthSpec, heightSpec)
                        val left = marginLayoutParams.leftMargin
                        val top = marginLayoutParams.topMargin + layout.v0
                        view.layout(left, top, view.measuredWidth + left, view.measuredHeight + top)
                    }
                    (layout.C0 as c83).i(z, percentComplete, offset, headerHeight, headerInsetStart)
                }
                if (z && (layout.C0 as c83).g()) {
                    val touchX = layout.u.toInt()
                    val containerWidth = layout.width
                    // A zero width is replaced by 1 so percentX stays finite.
                    val percentX = layout.u / (if (containerWidth == 0) 1 else containerWidth)
                    (layout.C0 as c83).h(touchX, percentX, containerWidth)
                }
            }
        }

        // This mirrors the header block for non-positive offsets; m -60 gives offset 60.
        if ((m <= 0 || previousOffset < 0) && layout.D0 != null) {
            val offset = -min(m, 0)
            val footerHeight = layout.t0
            val footerInsetEnd = when {
                layout.y0 < 10.0f -> layout.y0 * footerHeight
                else -> layout.y0
            }.toInt()
            val percentComplete = offset * 1.0f / when {
                finisalLoadmore < 10.0f -> finisalLoadmore * footerHeight
                else -> finisalLoadmore
            }
            if (layout.u(layout.N) || (layout.I0 == lu2.LoadFinish && !z)) {
                if (previousOffset != layout.m) {
                    val spinnerStyle = layout.D0.spinnerStyle
                    val footer = layout.D0
                    if (spinnerStyle == te3.d) {
                        footer.view.translationY = layout.m.toFloat()
                        if (layout.M0 != 0 && layout.F0 != null && !layout.v(isTwoLevelEnabled, layout.D0)) {
                            layout.invalidate()
                        }
                    } else if (footer.spinnerStyle.c) {
                        val view = layout.D0.view
                        val layoutParams = view.layoutParams
                        val marginLayoutParams = when (layoutParams) {
                            is ViewGroup.MarginLayoutParams -> layoutParams
                            else -> SmartRefreshLayout.W0
                        }
                        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.measuredWidth, 1073741824)
                        val height = max(-layout.m - marginLayoutParams.bottomMargin - marginLayoutParams.topMargin, 0)
                        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824)
                        view.measure(widthSpec, heightSpec)
                        val left = marginLayoutParams.leftMargin
                        // The footer is placed with its bottom at the layout's measured height
                        // plus its top margin minus w0.
                        val bottom = layout.measuredHeight + marginLayoutParams.topMargin - layout.w0
                        view.layout(left, bottom - view.measuredHeight, view.measuredWidth + left, bottom)
                    }
                    (layout.D0 as c83).i(z, percentComplete, offset, footerHeight, footerInsetEnd)
                }
                if (z && (layout.D0 as c83).g()) {
                    val touchX = layout.u.toInt()
                    val containerWidth = layout.width
                    val percentX = layout.u / (if (containerWidth == 0) 1 else containerWidth)
                    (layout.D0 as c83).h(touchX, percentX, containerWidth)
                }
            }
        }
    }

    fun setContentState(c: c83, i: Int) {
        val layout = target as SmartRefreshLayout
        // A Paint is created only once a non-zero state needs it, and moveContent checks F0 before
        // invalidating.
        if (layout.F0 == null && i != 0) {
            layout.F0 = Paint()
        }
        when {
            // The value is stored as L0 for the header and M0 for the footer; any other c is
            // ignored.
            c == layout.C0 -> layout.L0 = i
            c == layout.D0 -> layout.M0 = i
        }
    }
}
