/*
 * Routes collected flow values to per-label handlers, in the same way as EventContinuation, with
 * the owner cast to the type each label expects. The secondary constructor wraps a downstream
 * collector, which turns an instance into a mapping stage. Label 8 merges a possibly partial
 * catalog into a navigation view model's state and keeps the selected category. Label 9 renders
 * that page state into a fragment and rebuilds the list only when a content key changes. The
 * countdown and refresh branches cancel the previous job before starting a new one, so each owner
 * keeps one job reference.
 */
package unnamed

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.ui.login.LoginActivity
import com.at.welnonix.mine.ui.password.ForgotPasswordActivity
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import com.at.welnonix.mine.ui.settings.VersionUpdateActivity
import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import com.at.welnonix.nav.ui.NavBrowseActivity
import com.at.arknetprod2.R
import com.kennyc.view.MultiStateView
import unnamed.RefreshState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The labels of the merged EventContinuation that wait; its built labels (1, 2, 4, 5) are in
// src/main/java/unnamed/EventContinuation.kt. They join it when what they name exists:
// - 0: ActionController with handleAction and ControllerAction (no file);
// - 3: ForgotPasswordClearErrors, ForgotPasswordLoading, ForgotPasswordSuccess, CountdownBlock,
//   DialogListener, showLoadingDialog (no file), the dialog's countdownJob, progressDialog and
//   succeeded (no member), DialogCallback kind 11 (the built DialogCallback takes other arguments);
//   the built ForgotPasswordEmailDialog handles its events itself (ForgotPasswordDone, startCountdown);
//   joined as it stands, it would cast the view model's ForgotCaptchaRequest (not a
//   ForgotPasswordEvent) and fail on the puzzle, and it shows a loading dialog where the built sheet
//   shows its progress bar from the state;
// - 6 (and the constructor that wraps a collector): ListResult and TaggedList (no file);
// - 7: NavBrowseActivity.render and NavUiState (no member, no file);
// - 8: NavViewModel with uiState, mapCategories, filterSites, hotOnly, applyCatalog and its state's
//   copy, LoadStateLoading/LoadStateSuccess (no file);
// - 9: NavPageState, NavBrowseFragment, FragmentNavBrowseBinding, the LoadState/RefreshState/
//   LoadMoreState kinds, KeyTransform, FeaturedItem, SectionHeaderItem, CategoryChipItem, SiteCardItem,
//   ItemClickAction, ListPostAction, loadSiteIcon (no file), strings nav_category_title and
//   nav_hot_site_title;
// - 10: ListPresenter with showItems (no file);
// - 11: ServiceProvider.showFieldErrors, codeCountdownJob, setLoading (no member), CountdownBlock (no
//   file); the built ServiceProvider handles the register events itself; joined as it stands, it
//   would cast RegisterCaptchaRequest (not a RegisterEvent) and fail on the puzzle, and the built
//   view model sends no RegisterLoadingShown/Hidden (the sheet reads loading from its state);
// - 12: UpdateDialog and DownloadEvent/DownloadProgress/DownloadFinished (no file);
// - 13: SessionManager is UserSessionManager (UserInfoRefresher's commented variant 0), but its
//   refreshJob is private, scope is sessionScope, and OwnerSuspendBlock kind 29 has no file;
// - else (14): DownloadEvent/DownloadProgress/DownloadFinished (no file), VersionUpdateActivity's
//   onDownloadComplete and startInstall (no member); the built page collects UpdateViewModel's
//   progress and ApkDownloadResult itself (collectDownloadEvents).

class EventContinuationCases(
    val label: Int,
    val owner: Any?
) : FlowCollector<Any?> {

    /**
     * Makes a label-6 instance whose owner is the downstream collector, so every ListResult it
     * receives is re-emitted downstream as a TaggedList.
     */
    constructor(owner: FlowCollector<*>) : this(6, owner)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any label not listed, including 1, 2, 4 and 5, reaches the final branch and is cast as a
        // download event.
        when (label) {
            0 -> {
                val controller = owner as ActionController
                controller.handleAction(value as ControllerAction)
            }

            3 -> {
                val event = value as ForgotPasswordEvent
                val dialog = owner as ForgotPasswordEmailDialog
                when (event) {
                    is ForgotPasswordToast -> showToast(event.message)
                    is ForgotPasswordFieldErrors -> dialog.showErrors(event.errors)
                    is ForgotPasswordClearErrors -> dialog.showErrors(emptyMap())
                    is ForgotPasswordCountdown -> {
                        val seconds = event.seconds
                        // Cancelling first means a repeated countdown event restarts the timer
                        // from the new seconds instead of running two timers on the same dialog.
                        dialog.countdownJob?.cancel()
                        // The view lifecycle scope stops the countdown when the dialog's view is
                        // destroyed, even if the dialog object lives on.
                        dialog.countdownJob = dialog.viewLifecycleOwner.lifecycleScope.launch(
                            block = CountdownBlock(seconds, dialog, null, 0)
                        )
                    }

                    is ForgotPasswordLoading -> {
                        // An already-shown loading dialog is dismissed before the reference is
                        // replaced, so repeated loading events do not stack dialogs.
                        dialog.progressDialog?.dismiss()
                        dialog.progressDialog = showLoadingDialog(
                            dialog.requireActivity(),
                            DialogCallback(11, dialog),
                            DialogListener(3, dialog),
                            dialog.requireContext().getDrawable(R.drawable.common_default_loading)
                        )
                    }

                    is ForgotPasswordSuccess -> {
                        // The flag is set before the dialog is dismissed. dismissAllowingStateLoss
                        // avoids IllegalStateException when the event arrives after the host has
                        // saved its state.
                        dialog.succeeded = true
                        dialog.dismissAllowingStateLoss()
                        (dialog.activity as? ForgotPasswordActivity)?.finish()
                    }
                }
            }

            6 -> {
                val downstream = owner as FlowCollector<Any?>
                val result = value as ListResult
                // Items and tag pass through unchanged; only the wrapper type changes.
                downstream.emit(TaggedList(result.items, result.tag))
            }

            7 -> {
                val activity = owner as NavBrowseActivity
                activity.render(value as NavUiState)
            }

            8 -> {
                val catalog = value as NavCatalog?
                val viewModel = owner as NavViewModel
                val uiState = viewModel.uiState
                // A null catalog is ignored. A non-null one is merged into the current state when
                // categories are already shown; otherwise it goes whole to applyCatalog.
                if (catalog != null) {
                    if (uiState.value.categories.isNotEmpty()) {
                        val current = uiState.value
                        // Empty parts of an incoming catalog count as not yet loaded, so the state
                        // keeps its current categories and sites rather than being cleared.
                        val categories = if (catalog.categories.isNotEmpty()) {
                            viewModel.mapCategories(catalog.categories)
                        } else {
                            current.categories
                        }
                        // Keep the previously selected category if it still exists
                        val selectedId = current.categories.getOrNull(current.selectedIndex)?.id
                        // Selection follows the category id, not the position. If id b moves from
                        // index 1 to 3, the index becomes 3. If the id is gone, the old index is
                        // clamped: index 5 with 3 categories becomes 2.
                        val selectedIndex = categories.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }
                            ?: current.selectedIndex.coerceIn(0, categories.size - 1)
                        val sites = if (catalog.allSites.isNotEmpty()) {
                            // An empty id is passed when no category sits at the selected index.
                            viewModel.filterSites(catalog.allSites, categories.getOrNull(selectedIndex)?.id ?: "")
                        } else {
                            current.sites
                        }
                        // Data counts as ready when the catalog is complete, or when the parts the
                        // mode needs are present: hot sites in hot-only mode, otherwise both
                        // categories and all sites. For example, not completed, hotOnly false,
                        // with categories but no sites, gives false.
                        val dataReady = catalog.completed || !(if (viewModel.hotOnly) {
                            catalog.hotSites.isEmpty()
                        } else {
                            catalog.categories.isEmpty() || catalog.allSites.isEmpty()
                        })
                        // Only a state still in LoadStateLoading moves to success and clears its
                        // refreshing flag; other load states stay as they are.
                        val finishedLoading = current.loadState is LoadStateLoading && dataReady
                        // update may rerun the lambda on a concurrent change. Categories,
                        // selection and sites come from the earlier snapshot, while hot sites and
                        // the flags are recomputed from the state passed in.
                        uiState.update { state ->
                            state.copy(
                                categories = categories,
                                selectedIndex = selectedIndex,
                                sites = sites,
                                isRefreshing = if (finishedLoading) false else state.isRefreshing,
                                hotSites = catalog.hotSites.ifEmpty { state.hotSites },
                                hotSitesLoaded = catalog.completed || catalog.hotSites.isNotEmpty() || state.hotSitesLoaded,
                                hasLoadError = false,
                                loadState = if (finishedLoading) LoadStateSuccess else state.loadState,
                                isSitesLoading = if (catalog.allSites.isNotEmpty()) false else state.isSitesLoading
                            )
                        }
                        // Returning here skips applyCatalog, which handles only the case where no
                        // categories are shown yet.
                        return
                    }
                    viewModel.applyCatalog(catalog)
                }
            }

            9 -> {
                val state = value as NavPageState
                val fragment = owner as NavBrowseFragment
                val adapter = fragment.adapter
                val stateView = (fragment.binding as FragmentNavBrowseBinding).stateView
                val layout = fragment.refreshLayout()
                val loadState = state.loadState
                val featured = state.featured
                val refreshState = state.refreshState
                // Each load state sets refresh and load-more enabling, the MultiStateView mode and
                // the hint view; visibility 8 is View.GONE and 0 is View.VISIBLE.
                when (loadState) {
                    is LoadStateLoading -> {
                        layout.setEnableRefresh(false)
                        layout.setEnableLoadMore(false)
                        fragment.hintView().visibility = 8
                        stateView.viewState = MultiStateView.ViewState.LOADING
                    }

                    is LoadStateError -> {
                        layout.setEnableRefresh(true)
                        layout.setEnableLoadMore(false)
                        stateView.viewState = MultiStateView.ViewState.CONTENT
                        fragment.hintView().visibility = 0
                        val hint: TextView? = fragment.hintView().findViewById(R.id.tv_hint)
                        if (hint != null) {
                            // A null or blank error message falls back to the generic
                            // unknown-error string.
                            hint.text = loadState.error.message?.takeIf { !it.isBlank() }
                                ?: fragment.getString(R.string.common_unknown_error)
                        }
                        adapter.footerEnabled = false
                    }

                    is LoadStateEmpty -> {
                        fragment.hintView().visibility = 8
                        layout.setEnableRefresh(true)
                        layout.setEnableLoadMore(false)
                        stateView.viewState = MultiStateView.ViewState.CONTENT
                        adapter.footerEnabled = true
                        // The #empty# marker means repeated empty states submit the empty list
                        // only once. It also replaces the previous content key, so a later success
                        // compares against the marker and rebuilds.
                        if (fragment.lastRenderKey != "#empty#") {
                            fragment.lastRenderKey = "#empty#"
                            adapter.submitList(emptyList())
                        }
                    }

                    is LoadStateSuccess -> {
                        fragment.hintView().visibility = 8
                        layout.setEnableRefresh(true)
                        layout.setEnableLoadMore(true)
                        stateView.viewState = MultiStateView.ViewState.CONTENT
                        adapter.footerEnabled = true
                    }
                }
                // A requested refresh only calls autoRefresh when the layout is not already
                // refreshing, so a repeated request does not restart it.
                when (refreshState) {
                    is RefreshRequested -> if (layout.state != RefreshState.Refreshing) {
                        layout.autoRefresh()
                    }

                    is RefreshSucceeded -> layout.finishRefresh(true)
                    is RefreshFailed -> layout.finishRefresh(0, false, null)
                    is RefreshIdle -> Unit
                }
                when (state.loadMoreState) {
                    is LoadMoreFinished -> layout.finishLoadMore()
                    is LoadMoreIdle -> Unit
                }
                // The key joins the featured, category and hot-site parts with #, so a change in
                // any section changes it. If the transforms give nothing for featured, a and b for
                // categories, and nothing for hot sites, the key is #a,b#.
                if (loadState is LoadStateSuccess) {
                    // Key of the rendered content; the list is only rebuilt when it changes
                    val key = state.featured.joinToString("|", transform = KeyTransform(13)) + "#" +
                        state.categories.joinToString(",", transform = KeyTransform(14)) + "#" +
                        state.hotSites.joinToString("|", transform = KeyTransform(15))
                    if (key != fragment.lastRenderKey) {
                        fragment.lastRenderKey = key
                        val items = ArrayList<Any>()
                        // Items go in a fixed order: the featured item only when non-empty, the
                        // category header, at most 10 chips, the hot-site header, then every hot
                        // site.
                        if (featured.isNotEmpty()) {
                            items.add(FeaturedItem(featured))
                        }
                        items.add(
                            SectionHeaderItem(
                                fragment.getString(R.string.nav_category_title),
                                fragment.categoryHeaderAction
                            )
                        )
                        // Only the first 10 categories get chips, so with 25 categories, 15 are
                        // left off. The key still covers all categories, so a change past the
                        // tenth still rebuilds the list.
                        for (item in state.categories.take(10)) {
                            items.add(CategoryChipItem(item.name, item.id, ItemClickAction(4, item, fragment)))
                        }
                        items.add(
                            SectionHeaderItem(
                                fragment.getString(R.string.nav_hot_site_title),
                                fragment.hotSiteHeaderAction
                            )
                        )
                        for (item in state.hotSites) {
                            items.add(SiteCardItem(item, ItemClickAction(5, item, fragment)))
                        }
                        adapter.submitList(items)
                        fragment.recyclerView().post(ListPostAction(fragment, 0))
                        // Returning after a rebuild skips the icon reload below, since fresh items
                        // bind their own icons.
                        return
                    }
                    // When the key is unchanged but a refresh succeeded, the list is not
                    // resubmitted; only the icons of the attached site cards are reloaded in
                    // place.
                    if (refreshState is RefreshSucceeded) {
                        // Content unchanged: only reload the icons of the visible site cards
                        val recyclerView = fragment.recyclerView()
                        val childCount = recyclerView.childCount
                        for (i in 0 until childCount) {
                            val child = recyclerView.getChildAt(i) ?: continue
                            val icon: ImageView = child.findViewById(R.id.ivSiteIcon) ?: continue
                            // -1 is RecyclerView.NO_POSITION, given for a holder not bound to this
                            // adapter. Such children are skipped, as are non-site items.
                            val position = recyclerView.getChildViewHolder(child).bindingAdapterPosition
                            if (position != -1) {
                                val site = (adapter.items[position] as? SiteCardItem)?.site
                                if (site != null) {
                                    loadSiteIcon(site.iconRes, icon, site.iconUrl)
                                }
                            }
                        }
                        fragment.recyclerView().post(ListPostAction(fragment, 1))
                        return
                    }
                }
            }

            10 -> {
                val presenter = owner as ListPresenter
                presenter.showItems(value as List<*>)
            }

            11 -> {
                val event = value as RegisterEvent
                val dialog = owner as ServiceProvider
                when (event) {
                    is RegisterToast -> {
                        showToast(event.message)
                    }

                    is ShowFieldError -> dialog.showFieldErrors(event.errors)
                    is RegisterSuccess -> {
                        // The username goes to the parent fragment manager under register_result,
                        // so a result listener registered for that key receives it before the
                        // dialog closes.
                        val res = Bundle().apply {
                            putString("username", event.username)
                        }

                        dialog.parentFragmentManager.setFragmentResult("register_result", res)
                        dialog.dismissAllowingStateLoss()
                    }

                    is RegisterCountdown -> {
                        val seconds = event.seconds
                        // Same restart rule as the forgot-password countdown: the old job is
                        // cancelled, and the new one is tied to the view lifecycle.
                        dialog.codeCountdownJob?.cancel()
                        dialog.codeCountdownJob = dialog.viewLifecycleOwner.lifecycleScope.launch(
                            block = CountdownBlock(seconds, dialog, null, 1)
                        )
                    }

                    is RegisterLoadingHidden -> dialog.setLoading(false)

                    is RegisterLoadingShown -> dialog.setLoading(true)
                }
            }

            12 -> {
                val event = value as DownloadEvent
                val dialog = owner as UpdateDialog
                when (event) {
                    is DownloadProgress -> dialog.updateProgress(true, event.percent)
                    is DownloadFinished -> when {
                        // A failed download shows a toast and resets the progress display but
                        // keeps the dialog open; a successful one dismisses it before installing.
                        !event.success -> {
                            showToast("下载失败!")
                            dialog.updateProgress(false)
                        }
                        else -> {
                            dialog.dismiss()
                            showToast("下载完成!")
                            // The event's file takes priority and the dialog's downloadedApk is
                            // the fallback; when both are null, a toast is shown and nothing is
                            // installed.
                            val f = event.file ?: dialog.downloadedApk
                            if (f == null) {
                                showToast("安装失败!")
                            } else {
                                // A false return and a thrown exception from installApk end in the
                                // same toast.
                                try {
                                    if (!installApk(dialog.requireContext(), f)) {
                                        showToast("安装失败!")
                                    }
                                } catch (e: Exception) {
                                    showToast("安装失败!")
                                }
                            }
                        }
                    }
                }
            }

            13 -> {
                val info = value as LoginInfo?
                val manager = owner as SessionManager
                when {
                    // A missing info or a null or empty token cancels and clears the refresh job.
                    // A present token cancels any running job and launches a fresh one in the
                    // manager's scope, so only the newest job is kept.
                    info == null || info.userToken.isNullOrEmpty() -> {
                        manager.refreshJob?.cancel()
                        manager.refreshJob = null
                    }
                    else -> {
                        manager.refreshJob?.cancel()
                        manager.refreshJob = manager.scope.launch(block = OwnerSuspendBlock(manager, null, 29))
                    }
                }
            }

            else -> {
                val event = value as DownloadEvent
                val activity = owner as VersionUpdateActivity
                when (event) {
                    is DownloadProgress -> {
                        val progress = event.percent
                        // A negative percent leaves the bar where it is, but the text below is
                        // still written with that value.
                        if (progress >= 0) {
                            val binding = activity.binding as ActivityVersionUpdateBinding
                            binding.progressBar.progress = progress
                        }
                        val binding = activity.binding as ActivityVersionUpdateBinding
                        binding.tvProgress.text =
                            activity.getString(R.string.mine_version_downloading_format, progress)
                    }
                    is DownloadFinished -> {
                        // isDownloading is cleared on either outcome, before the result is
                        // checked.
                        activity.isDownloading = false
                        val r = event.file

                        // Failure is an unsuccessful event, a null file, or a file no longer on
                        // disk; it drops the pending update info and file and resets the download
                        // UI. Otherwise completion is recorded before the install starts.
                        if (!event.success || r == null || !r.exists()) {
                            activity.updateInfo = null
                            activity.downloadedFile = null
                            showToast(activity.getString(R.string.mine_version_download_failed))
                            activity.resetDownloadUi()
                        } else {
                            activity.onDownloadComplete(r)
                            activity.startInstall(r)
                        }
                    }
                }
            }
        }
    }
}
