/*
 * Implements many unrelated callback interfaces in one class, with target holding the object a
 * callback acts on and kind recording which role the instance was built for. Each method casts
 * target to the type it needs, so an instance works only through the methods matching the object
 * it was built with; any other method throws on the cast. Only onLoadMore branches on kind; every
 * other method ignores it. The roles include a network-interface iterator, RecyclerView child and
 * layout helpers, ticket and promo list paging, window inset handling, metadata annotation
 * visiting and route interception callbacks.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import welnonix.libbox.NetworkInterface
import welnonix.libbox.NetworkInterfaceIterator
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.mine.ui.settings.SecurityQuestionActivity
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.at.arknetprod2.R
import com.google.android.material.behavior.SwipeDismissBehavior
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Shared callback object; [kind] selects which behaviour applies to [target]. */
public class MultiCallback : NetworkInterfaceIterator, RefreshRequestListener, PendingCanceller, FragmentResultCallback,
    ArgumentVisitor, InterceptCallback, PermissionCallback, ChildViewSource, InsetsListener, ValueVisitor,
    BoundsCallback, ActionLauncher, ViewCommand, MenuCallback, AnnotationValueVisitor {
    /**
     * Role tag set by every constructor: 16 for the thread pool, 14 for DefaultTarget, 10 for the
     * navigator, 0 for the iterator, or a caller-chosen value.
     */
    @JvmField
    val kind: Int

    /**
     * The object every callback casts and acts on; its runtime type must match the method being
     * called.
     */
    @JvmField
    var target: Any? = null

    /**
     * Makes target a cached thread pool: it keeps no core threads, has no practical thread limit
     * and lets idle threads exit after 60 seconds. Because a SynchronousQueue holds no tasks, each
     * task goes straight to an idle thread, or a new thread is created.
     */
    constructor(threadFactory: WorkerThreadFactory) {
        this.kind = 16
        val synchronousQueue = SynchronousQueue<Runnable>()
        val timeUnit = TimeUnit.SECONDS
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory)
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor() {
        this.kind = 14
        target = DefaultTarget()
    }

    /**
     * Iterator role: hasNext and next forward to this iterator.
     */
    constructor(iterator: Iterator<*>) {
        this.kind = 0
        target = iterator
    }

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called, or
     * that cast throws.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Keeps only the navigator; onContinue later forwards each route to it.
     */
    constructor(navigator: RouteNavigator, route: RouteCard) {
        this.kind = 10
        target = navigator
    }

    override fun visitClassLiteral(name: SymbolName, value: ClassLiteralRef) {
    }

    /**
     * Runs the action in a coroutine tied to the lifecycle of the ServiceProvider held in target.
     */
    override fun launch(action: PendingAction) {
        CoroutineBuilders.launch(LifecycleHelpers.scopeOf(target as ServiceProvider), null, ActionBlock(action, null, 11), 3)
    }

    /**
     * Returns a separate array visitor for "d1" (index 0) and "d2" (index 1), and null for any
     * other array name, so the caller gets no visitor for it.
     */
    override fun visitArray(name: SymbolName): ArrayVisitor? {
        val key = name.asString()
        if ("d1" == key) {
            return MetadataArrayVisitor(this, 0)
        }
        if ("d2" == key) {
            return MetadataArrayVisitor(this, 1)
        }
        return null
    }

    override fun cancelPending() {
        val pendingTask = (target as PendingHolder).pendingTask
        if (pendingTask != null) {
            pendingTask.cancel()
        }
    }

    /**
     * Guards run in order. If a load is already running, the call returns at once. If every ticket
     * is loaded (for example 20 of totalCount 20), it also stops. Otherwise, with 10 of 20 loaded
     * and currentPage 1, it requests page 2. isLoading is set before the launch, so a second
     * refresh arriving meanwhile takes the first branch and starts no duplicate request.
     */
    override fun onRefreshRequested(smartRefreshLayout: SmartRefreshLayout) {
        val ticketListActivity = target as TicketListActivity
        if (ticketListActivity.isLoading) {
            ticketListActivity.updateEmptyState().p(false)
            return
        }
        if (ticketListActivity.ticketList.size >= ticketListActivity.totalCount) {
            ticketListActivity.updateEmptyState().q()
            return
        }
        ticketListActivity.isLoading = true
        val nextPage = ticketListActivity.currentPage + 1
        CoroutineBuilders.launch(LifecycleHelpers.scopeOf(ticketListActivity), null, PageRequestBlock(ticketListActivity, nextPage, null, 4), 3)
    }

    /**
     * Sizes this view to the top inset and pads the bottom of the target's view by the bottom
     * inset. It returns the same insets object so other listeners still receive it.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val insetValues = insets.impl.getInsets(519)
        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = insetValues.top
        view.layoutParams = layoutParams
        val contentView = (target as BottomInsetTarget).view
        val bottom = insetValues.bottom
        contentView.setPadding(contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight, bottom)
        return insets
    }

    override fun visitAnnotation(classRef: ClassRef, name: SymbolName): ArgumentVisitor? {
        return null
    }

    /**
     * Opens the camera only when every requested permission was granted; a partial grant does
     * nothing.
     */
    override fun onPermissionsGranted(permissions: ArrayList<String>, all: Boolean) {
        if (all) {
            val ticketCreateActivity = target as TicketCreateActivity
            val flag = TicketCreateActivity.FLAG_NONE
            ticketCreateActivity.openCamera()
        }
    }

    override fun visitEnum(name: SymbolName, enumClassRef: ClassRef, enumEntryName: SymbolName) {
    }

    /** Commits the edit and returns a handle to the stored snapshot, or null if none was stored. */
    public fun commitAndGet(): SnapshotHandle? {
        // Completing the edit and reading the entry back share the cache's lock, so no other
        // thread can change the entry between the commit and the read.
        val cacheEditor = target as CacheEditor
        val cache = cacheEditor.cache as LruDiskCache
        val snapshot = synchronized(cache) {
            cacheEditor.complete(true)
            cache.get((cacheEditor.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return SnapshotHandle(snapshot)
        }
        return null
    }

    /**
     * Shows the same toast whether or not the user chose never to be asked again.
     */
    override fun onPermissionsDenied(permissions: ArrayList<String>, never: Boolean) {
        ToastUtils.show((target as TicketCreateActivity).getString(R.string.mine_ticket_camera_permission_denied))
    }

    /**
     * Acts only when v() is true. The view is moved one full width sideways and made transparent,
     * and the method returns true to report the command as handled. Layout direction 1 is
     * right-to-left. The shift is negative when d is 0 in RTL or 1 in LTR, and positive otherwise;
     * for a 300 px view with d 0 in LTR it moves +300.
     */
    override fun perform(view: View, arguments: CommandArgs?): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        var isRtl = false
        if (swipeDismissBehavior.v()) {
            if (view.layoutDirection == 1) {
                isRtl = true
            }
            val direction = swipeDismissBehavior.d
            val width = if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) -view.width else view.width
            val viewMap = ViewCompatCache.viewMap
            view.offsetLeftAndRight(width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun visitEnd() {
    }

    /**
     * Returns false when there is no fragment holder or no option matches the item.
     */
    override fun onMenuItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean {
        val holder = (target as MenuController).holder as FragmentHolder?
        if (holder == null) {
            return false
        }
        val fragment = holder.fragment as OptionsFragment
        // Linear search of OPTIONS for the pair whose first element has the clicked item's id;
        // running out of entries leaves found as null.
        val iterator = OptionsFragment.OPTIONS.iterator()
        var found: Any?
        do {
            if (!iterator.hasNext()) {
                found = null
                break
            }
            found = iterator.next()
        } while (((found as ValuePair).first as MenuOption).itemId != menuItem.itemId)
        val pair = found as ValuePair?
        if (pair != null) {
            val option = pair.first as MenuOption? ?: return false
            // Stores the choice, refreshes the selection display, then reloads the fragment with
            // its current params.
            fragment.selectedOption = option
            fragment.updateSelection()
            OptionsFragment.reload(fragment, fragment.currentParams)
            return true
        }
        return false
    }

    override fun onContinue(route: RouteCard) {
        (target as RouteNavigator).proceed(route)
    }

    override fun onMenuModeChange(menu: MenuModel) {
    }

    override fun onInterrupt(exception: Throwable?) {
        // When the exception or its message is null, the logged text ends in "null".
        RouteNavigator.logger.info("Navigation failed, termination by interceptor " + exception?.message)
    }

    /**
     * Needs both a question and a non-negative index; a missing index reads as -1 and is ignored.
     * An index past the end, such as 3 with three questions, is also ignored, so the list and its
     * view stay in step.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val index = bundle.getInt("target_index", -1)
        val question = bundle.getString("question")
        if (question != null && index >= 0) {
            val securityQuestionActivity = target as SecurityQuestionActivity
            val questions = securityQuestionActivity.questions
            if (index < questions.size) {
                questions[index] = question
                securityQuestionActivity.getQuestionView(index).setText(question)
            }
        }
    }

    /**
     * Signals the detach and stops any running animation before removal, but only when a child
     * exists at that index; removeViewAt is called either way.
     */
    public fun removeChildAt(index: Int) {
        val recyclerView = target as RecyclerView
        val childAt = recyclerView.getChildAt(index)
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    /**
     * Copies known header fields into target. "k" maps an Int through byId and falls back to
     * UNKNOWN, "mv" takes an IntArray, "xs" takes only a non-empty String and "xi" takes an Int.
     * Values of the wrong type and all other keys are ignored.
     */
    override fun visit(name: SymbolName, value: Any?) {
        val headerVisitor = target as HeaderVisitor
        val key = name.asString()
        if ("k" == key) {
            if (value is Int) {
                val headerKind = HeaderKind.byId.get(value) as HeaderKind?
                headerVisitor.kind = headerKind ?: HeaderKind.UNKNOWN
                return
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                headerVisitor.metadataVersion = value
                return
            }
        } else if ("xs" == key) {
            if (value is String) {
                if (value.isNotEmpty()) {
                    headerVisitor.extraString = value
                    return
                }
            }
        } else {
            if ("xi" != key) {
                "pn" == key
                return
            }
            if (value is Int) {
                headerVisitor.extraInt = value
            }
        }
    }

    /**
     * Bottom edge of the content area: the layout height minus the bottom padding, for example 800
     * - 16 = 784.
     */
    override fun getContentHeight(): Int {
        val layoutManager = target as RecyclerView.LayoutManager
        return layoutManager.height - layoutManager.paddingBottom
    }

    override fun hasNext(): Boolean {
        return (target as Iterator<*>).hasNext()
    }

    override fun getContentPaddingTop(): Int {
        return (target as RecyclerView.LayoutManager).paddingTop
    }

    override fun getChildViewAt(index: Int): View? {
        return (target as RecyclerView.LayoutManager).getChildAt(index)
    }

    /**
     * Kind 4 loads more promo records; every other kind reloads the ticket list.
     */
    override fun onLoadMore(smartRefreshLayout: SmartRefreshLayout) {
        when (kind) {
            4 -> {
                val promoManageActivity = target as PromoManageActivity
                val offset = PromoManageActivity.INITIAL_OFFSET
                promoManageActivity.loadRecords(true)
            }
            else -> {
                val ticketListActivity = target as TicketListActivity
                val flag = TicketListActivity.FLAG_NONE
                ticketListActivity.reloadTickets()
            }
        }
    }

    /**
     * Throws if the underlying iterator yields anything other than a NetworkInterface.
     */
    override fun next(): NetworkInterface {
        return (target as Iterator<*>).next() as NetworkInterface
    }

    /**
     * Widens the decorated bounds by the item's bottom margin: a decorated bottom of 200 with a
     * bottom margin of 8 gives 208.
     */
    override fun getDecoratedBottomWithMargin(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return (target as RecyclerView.LayoutManager).getDecoratedBottom(view) + marginLayoutParams.bottomMargin
    }

    /**
     * Mirrors the bottom case: a decorated top of 100 with a top margin of 8 gives 92.
     */
    override fun getDecoratedTopWithMargin(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return (target as RecyclerView.LayoutManager).getDecoratedTop(view) - marginLayoutParams.topMargin
    }
}
