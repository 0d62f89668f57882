/*
 * Defines the remaining kinds of the shared click listener: ad volume toggles, a log status
 * dialog, picker selection and folder switching, login- and key-gated callbacks, tab, product,
 * site and sidebar selection, node and region actions, QR card rendering, form submission and a
 * ticket sheet. As in the built listener, each constructor fixes kind and stores two objects in
 * owner and target, and onClick casts them back by kind, so each object must have the type its
 * case expects. Every case asks the throttle's canClick before acting. Kind 28 and any other kind
 * without its own case reach the default branch.
 */
package unnamed;

import android.animation.Animator;
import android.app.Dialog;
import android.view.View;
import com.at.welnonix.member.promo.PromoAwardActivity;
import com.at.arknetprod2.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.ScrollingMovementMethod;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// The cases of the merged ItemClickListener that wait; its built kinds (5, 9, 10, 12, 19, 21, 25,
// 26, 27) are in src/main/java/unnamed/ItemClickListener.java. Constructors and cases below are
// ItemClickListener's, moved as they stand. They join it when what they name exists:
// - 0, 1, 2: the ad dialogs' volume buttons (ShellBinding, VideoAdDialog/VideoAdBinding, the
//   dialogs' muted/playerController; the built dialogs toggle the volume themselves);
// - 3: the log status dialog (LogViewTarget, AlertBuilder/AlertParams, LogCloseListener,
//   FileTextUtils, ArrayUtilsKt; the built copy is LogViewerActions.showLogStatus);
// - 4: PictureSelector's grid (ButtonHolder, FileChooserEntry, ConnectionTask, SessionFragment);
// - 6, 7: the login/debounce guards (DebounceRegistry, CloseUtils.openRoute; no built caller);
// - 8, 13: tab rows (TabSelectionHolder, TabItem, TabViewHolder, TabAdapter; no built caller);
// - 11, 14: the member product list (SiteViewHolder, CategorySiteAdapter with differ/onSiteClick,
//   SiteEvent, ProductCatalog.selected; the built SiteViewHolder/CategorySiteAdapter are the nav
//   sites', and the built MemberProductAdapter selects ProductCatalog.DEFAULT_PRODUCT itself);
// - 15, 22, 23, 24: browse retry, QR card save, register submit, sidebar row (the built screens
//   differ: NavCatalogState/ErrorStatus, FetchRandomAdBlock, MessageSender/FormValidation,
//   selectedPosition/onCategorySelected; ClickActionListener is the built copy);
// - 16, 17, 18, 20: node select and PictureSelector folders (MultiTypeAdapter, NodeAdapter,
//   ConnectivityViewHolder, SectionViewHolder, NodeGroup, SessionFragment);
// - the default (kind 28): the ticket close sheet (BottomSheetDialogBuilder, TicketDetailTask,
//   TicketDetailActivity.hasLoaded).
public final class ItemClickListenerCases implements View.OnClickListener {

    /**
     * Kinds 0 to 2 pair an ad dialog with its binding, and the click toggles that dialog's mute
     * state.
     */
    public ItemClickListener(MarketingAdDialog dialog, ShellBinding binding) {
        this.kind = 0;
        this.owner = dialog;
        this.target = binding;
    }

    public ItemClickListener(MarketingAdDialog2 dialog, MarketingAdBinding binding) {
        this.kind = 1;
        this.owner = dialog;
        this.target = binding;
    }

    public ItemClickListener(VideoAdDialog dialog, VideoAdBinding binding) {
        this.kind = 2;
        this.owner = dialog;
        this.target = binding;
    }

    public ItemClickListener(Context context, LogViewTarget logViewTarget) {
        this.kind = 3;
        this.owner = context;
        this.target = logViewTarget;
    }

    /**
     * The int is not stored. The holder goes into target and the entry into owner, the reverse of
     * most constructors, and case 4 reads them that way.
     */
    public ItemClickListener(int i, ButtonHolder buttonHolder, FileChooserEntry fileChooserEntry) {
        this.kind = 4;
        this.target = buttonHolder;
        this.owner = fileChooserEntry;
    }

    public ItemClickListener(View view, Callback callback) {
        this.kind = 6;
        this.owner = view;
        this.target = callback;
    }

    /**
     * Kind 7: the string is the debounce key, and the callback receives the clicked view.
     */
    public ItemClickListener(String str, Callback callback) {
        this.kind = 7;
        this.owner = str;
        this.target = callback;
    }

    public ItemClickListener(TabSelectionHolder tabSelectionHolder, TabItem tabItem) {
        this.kind = 8;
        this.owner = tabSelectionHolder;
        this.target = tabItem;
    }

    public ItemClickListener(SiteViewHolder siteViewHolder, CategorySiteAdapter categorySiteAdapter) {
        this.kind = 11;
        this.owner = siteViewHolder;
        this.target = categorySiteAdapter;
    }

    public ItemClickListener(TabViewHolder tabViewHolder, TabAdapter tabAdapter) {
        this.kind = 13;
        this.owner = tabViewHolder;
        this.target = tabAdapter;
    }

    public ItemClickListener(CategorySiteAdapter categorySiteAdapter, SiteEvent siteEvent) {
        this.kind = 14;
        this.owner = categorySiteAdapter;
        this.target = siteEvent;
    }

    public ItemClickListener(NavBrowseActivity navBrowseActivity, CategoryBinding categoryBinding) {
        this.kind = 15;
        this.owner = navBrowseActivity;
        this.target = categoryBinding;
    }

    public ItemClickListener(MultiTypeAdapter multiTypeAdapter, NodeCategory nodeCategory) {
        this.kind = 16;
        this.owner = multiTypeAdapter;
        this.target = nodeCategory;
    }

    public ItemClickListener(ConnectivityViewHolder connectivityViewHolder, NodeAdapter nodeAdapter) {
        this.kind = 17;
        this.owner = connectivityViewHolder;
        this.target = nodeAdapter;
    }

    public ItemClickListener(NodeAdapter nodeAdapter, SectionViewHolder sectionViewHolder) {
        this.kind = 18;
        this.owner = nodeAdapter;
        this.target = sectionViewHolder;
    }

    /**
     * Here too the adapter goes into target and the group into owner, which case 20 depends on;
     * the int is not stored.
     */
    public ItemClickListener(MultiTypeAdapter multiTypeAdapter, int i, NodeGroup nodeGroup) {
        this.kind = 20;
        this.target = multiTypeAdapter;
        this.owner = nodeGroup;
    }

    public ItemClickListener(PromoAwardActivity promoAwardActivity, MenuPopupWrapper menuPopupWrapper) {
        this.kind = 22;
        this.owner = promoAwardActivity;
        this.target = menuPopupWrapper;
    }

    public ItemClickListener(MemberFormBinding memberFormBinding, ServiceProvider serviceProvider) {
        this.kind = 23;
        this.owner = memberFormBinding;
        this.target = serviceProvider;
    }

    public ItemClickListener(CategoryViewHolder categoryViewHolder, SidebarCategoryAdapter sidebarCategoryAdapter) {
        this.kind = 24;
        this.owner = categoryViewHolder;
        this.target = sidebarCategoryAdapter;
    }

    /**
     * Kind 28 has no case of its own, so its clicks are handled by the default branch.
     */
    public ItemClickListener(BottomSheetDialogBuilder bottomSheetDialogBuilder, TicketDetailActivity ticketDetailActivity) {
        this.kind = 28;
        this.owner = bottomSheetDialogBuilder;
        this.target = ticketDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        Object kindLine = this.target;
        Object title = this.owner;
        switch (this.kind) {
            case 0:
                if (this.throttle.canClick()) {
                    MarketingAdDialog marketingAdDialog = (MarketingAdDialog) title;
                    ShellBinding shellBinding = (ShellBinding) kindLine;
                    // Example: muted false becomes true, which sets the volume-off icon and volume
                    // 0.0. Without a player controller only the icon changes.
                    marketingAdDialog.muted = !marketingAdDialog.muted;
                    shellBinding.volumeButton.setImageResource(marketingAdDialog.muted ? R.drawable.marketing_ic_volume_off : R.drawable.marketing_ic_volume_on);
                    AdMediaBinder adMediaBinder = marketingAdDialog.playerController;
                    if (adMediaBinder != null) {
                        adMediaBinder.setVolume(!marketingAdDialog.muted ? 1.0f : 0.0f);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (this.throttle.canClick()) {
                    MarketingAdDialog2 marketingAdDialog2 = (MarketingAdDialog2) title;
                    MarketingAdBinding marketingAdBinding = (MarketingAdBinding) kindLine;
                    marketingAdDialog2.muted = !marketingAdDialog2.muted;
                    marketingAdBinding.volumeButton.setImageResource(marketingAdDialog2.muted ? R.drawable.marketing_ic_volume_off : R.drawable.marketing_ic_volume_on);
                    AdMediaBinder adMediaBinder2 = marketingAdDialog2.playerController;
                    if (adMediaBinder2 != null) {
                        adMediaBinder2.setVolume(!marketingAdDialog2.muted ? 1.0f : 0.0f);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (this.throttle.canClick()) {
                    VideoAdDialog videoAdDialog = (VideoAdDialog) title;
                    VideoAdBinding videoAdBinding = (VideoAdBinding) kindLine;
                    // The icon is chosen from the old value: a dialog that was not muted is now
                    // muted and shows volume-off. This gives the same result as cases 0 and 1.
                    boolean wasMuted = videoAdDialog.muted;
                    videoAdDialog.muted = !wasMuted;
                    videoAdBinding.volumeButton.setImageResource(!wasMuted ? R.drawable.marketing_ic_volume_off : R.drawable.marketing_ic_volume_on);
                    AdMediaBinder adMediaBinder3 = videoAdDialog.playerController;
                    if (adMediaBinder3 != null) {
                        adMediaBinder3.setVolume(videoAdDialog.muted ? 0.0f : 1.0f);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (this.throttle.canClick()) {
                    LogViewTarget logViewTarget = (LogViewTarget) kindLine;
                    Context context = (Context) title;
                    // Log files live in an app_logs folder under the app's private files
                    // directory. listFiles returns null when the folder is missing or unreadable,
                    // and the empty list then stands in.
                    File file = new File(context.getFilesDir(), "app_logs");
                    File[] listFiles = file.listFiles(LogFileFilter.LOG_FILE_ALT);
                    List logFiles = listFiles != null ? ArrayUtilsKt.sortedWith(listFiles, new KindComparator(1)) : EmptyListHolder.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append("路径: ");
                    sb.append(file.getAbsolutePath());
                    sb.append("\n");
                    sb.append("开关: ");
                    boolean loggingEnabled = FileWriteConfig.enabled;
                    sb.append(FileWriteConfig.enabled ? "开" : "关");
                    sb.append("\n");
                    sb.append("保留: ");
                    sb.append(FileWriteConfig.retentionDays);
                    sb.append(" 天\n");
                    sb.append("单档上限: ");
                    // Integer division turns bytes into whole megabytes, for example 5242880 gives
                    // 5 and anything below 1048576 gives 0.
                    sb.append((FileWriteConfig.maxFileBytes / 1024L) / 1024L);
                    sb.append(" MB\n");
                    sb.append("文件数: ");
                    sb.append(logFiles.size());
                    sb.append("\n");
                    sb.append("分类: app_ 应用 / api_ 接口 / app_crash_ 崩溃 / welnonix-box.log 内核\n");
                    // At most the first ten files in sorted order are listed, each with its size
                    // in bytes. The count above still shows the full total.
                    for (File file2 : (List<File>) CollectionUtils.take(logFiles, 10)) {
                        sb.append(" - ");
                        sb.append(file2.getName());
                        sb.append(" (");
                        sb.append(file2.length());
                        sb.append("B)\n");
                    }
                    String head = sb.toString();
                    String body;
                    if (logFiles.isEmpty()) {
                        body = "(无日志文件) 开关开且触发过 LogUtils 调用后才会生成。";
                    } else {
                        Object tail;
                        try {
                            // The tail comes from the last file in sorted order, limited to its
                            // final 300 lines joined by newlines. Any Throwable is wrapped in a
                            // FailureResult rather than escaping.
                            Object newest = CollectionUtils.last(logFiles);
                            newest.getClass();
                            tail = CollectionUtils.joinToString(CollectionUtils.takeLast(FileTextUtils.readLines((File) newest), 300), "\n", null, null, null, 62);
                        } catch (Throwable error) {
                            tail = new FailureResult(error);
                        }
                        Throwable readError = ResultUtils.exceptionOrNull(tail);
                        // A failed read turns into the failure prefix plus the exception message.
                        // Otherwise tail already holds the joined text.
                        body = (String) (readError != null ? StringUtils.concat("读取失败: ", readError.getMessage()) : tail);
                    }
                    TextView textView = new TextView(context);
                    StringBuilder msg = new StringBuilder();
                    msg.append(head).append("\n");
                    msg.append("── 最新文件尾部 ──");
                    msg.append("\n");
                    msg.append(body);
                    textView.setText(msg.toString());
                    // Padding in dp is converted by screen density and truncated, for example
                    // density 2.75 gives 33 px and 44 px.
                    int dpToPx12 = (int) (12 * context.getResources().getDisplayMetrics().density);
                    int dpToPx16 = (int) (16 * context.getResources().getDisplayMetrics().density);
                    textView.setPadding(dpToPx16, dpToPx12, dpToPx16, dpToPx12);
                    textView.setTextSize(11);
                    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // Scrolling movement plus horizontal scrolling lets long log lines run past
                    // the edge instead of wrapping.
                    textView.setHorizontallyScrolling(true);
                    AlertBuilder alertBuilder = new AlertBuilder(context);
                    AlertParams titleParams = alertBuilder.params;
                    titleParams.title = titleParams.context.getText(R.string.mine_app_log_view_title);
                    AlertBuilder viewBuilder = alertBuilder.setView(textView);
                    AlertParams viewParams = viewBuilder.params;
                    viewParams.cancelable = true;
                    viewParams.message = viewParams.context.getText(R.string.mine_app_log_back);
                    // The dialog is cancelable, and its close button gets a listener built with
                    // the log view target.
                    viewBuilder.setPositiveButton(R.string.mine_app_log_close, new LogCloseListener(logViewTarget)).create().show();
                    break;
                }
                break;
            case 4:
                // Both casts happen before the throttle check, so mistyped objects fail even on
                // throttled clicks.
                FileChooserEntry fileChooserEntry = (FileChooserEntry) title;
                ButtonHolder buttonHolder = (ButtonHolder) kindLine;
                if (this.throttle.canClick()) {
                    ConnectionTask task = buttonHolder.selectionListener;
                    // A holder without a selection listener ignores the click.
                    if (task == null) {
                        return;
                    }
                    SessionFragment sessionFragment = task.fragment;
                    View content = buttonHolder.checkView;
                    // resolveSelection is given the entry and whether the check view is currently
                    // selected. Code -1 stops with no state change, code 0 plays the selection
                    // animations and code 1 plays none. Any result other than -1 then refreshes
                    // the holder's state.
                    int resolveSelection = sessionFragment.resolveSelection(fileChooserEntry, content.isSelected());
                    switch (resolveSelection) {
                        case -1:
                            return;
                        case 0:
                            sessionFragment.config.getClass();
                            Animation loadAnimation = AnimationUtils.loadAnimation(sessionFragment.getHostContext(), R.anim.ps_anim_modal_in);
                            loadAnimation.getDuration();
                            content.startAnimation(loadAnimation);
                            break;
                    }
                    switch (resolveSelection) {
                        case 0:
                            if (buttonHolder.config.zoomOnSelect) {
                                ImageView thumbnail = buttonHolder.thumbnail;
                                AnimatorSet animatorSet = new AnimatorSet();
                                // With zoomOnSelect on, the thumbnail pulses from 1.0 to 1.05 and
                                // back on both axes over 250 ms.
                                animatorSet.playTogether(ObjectAnimator.ofFloat(thumbnail, "scaleX", new float[]{1.0f, 1.05f, 1.0f}),
                                        ObjectAnimator.ofFloat(thumbnail, "scaleY", new float[]{1.0f, 1.05f, 1.0f}));
                                animatorSet.setDuration(250L);
                                animatorSet.setInterpolator(new LinearInterpolator());
                                animatorSet.start();
                            }
                            break;
                        case 1:
                            boolean zoomOnSelect = buttonHolder.config.zoomOnSelect;
                            break;
                    }
                    // The state is read back from isEntrySelected rather than flipped locally, so
                    // the view follows whatever the fragment decided.
                    buttonHolder.setSelectedState(buttonHolder.isEntrySelected(fileChooserEntry));
                    return;
                }
                return;
            case 6:
                View anchor = (View) title;
                if (this.throttle.canClick()) {
                    ConcurrentHashMap concurrentHashMap = DebounceRegistry.entries;
                    // The key includes the anchor's identity hash, so the registry debounces each
                    // view object separately.
                    String str = "checkLoginIn:" + System.identityHashCode(anchor);
                    if (DebounceRegistry.tryAcquire(str)) {
                        // A logged-in user gets the callback with the anchor. Otherwise the login
                        // route is opened from the anchor's context and the callback does not run.
                        if (MineServiceProvider.get().isLoggedIn()) {
                            ((Callback) kindLine).onResult(anchor);
                            return;
                        }
                        Context context2 = anchor.getContext();
                        context2.getClass();
                        CloseUtils.openRoute(context2, "/mine/auth/login");
                        return;
                    }
                    return;
                }
                return;
            case 7:
                if (this.throttle.canClick()) {
                    ConcurrentHashMap concurrentHashMap2 = DebounceRegistry.entries;
                    String key = (String) title;
                    // The registry is asked using only the string given at construction.
                    if (DebounceRegistry.tryAcquire(key)) {
                        ((Callback) kindLine).onResult(view);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                if (this.throttle.canClick()) {
                    ((TabSelectionHolder) title).listener.onTabClick((TabItem) kindLine);
                    return;
                }
                return;
            case 11:
                if (this.throttle.canClick()) {
                    SiteViewHolder siteViewHolder = (SiteViewHolder) title;
                    CategorySiteAdapter adapter = (CategorySiteAdapter) kindLine;
                    int bindingAdapterPosition = siteViewHolder.getBindingAdapterPosition();
                    // -1 means the holder is not bound to an adapter position, for example while
                    // its row is being removed, so the click is dropped.
                    if (bindingAdapterPosition == -1) {
                        return;
                    }
                    MemberProduct clicked = (MemberProduct) adapter.getItem(bindingAdapterPosition);
                    // Clicking the product that is already selected changes nothing.
                    if (EqualityUtils.areEqual(clicked.id, ProductCatalog.selected.id)) {
                        return;
                    }
                    List memberProductCategoryList = adapter.differ.currentList;
                    memberProductCategoryList.getClass();
                    int previousIndex = -1;
                    int index = 0;
                    // The old selection's row must be found before ProductCatalog.selected is
                    // reassigned below, or the scan would match the clicked product instead.
                    for (MemberProduct product : (List<MemberProduct>) memberProductCategoryList) {
                        if (EqualityUtils.areEqual(product.id, ProductCatalog.selected.id)) {
                            previousIndex = index;
                            break;
                        }
                        index++;
                    }
                    ProductCatalog.selected = clicked;
                    // Example: the old product sits at 2 and the click is on 4, so rows 2 and 4
                    // redraw. If the old product is not in the current list, only the clicked row
                    // redraws.
                    if (previousIndex >= 0) {
                        adapter.notifyItemChanged(previousIndex);
                    }
                    adapter.notifyItemChanged(bindingAdapterPosition);
                    return;
                }
                return;
            case 13:
                TabAdapter tabAdapter2 = (TabAdapter) kindLine;
                ArrayList arrayList = tabAdapter2.items;
                if (this.throttle.canClick()) {
                    TabViewHolder tabViewHolder = (TabViewHolder) title;
                    int bindingAdapterPosition2 = tabViewHolder.getBindingAdapterPosition();
                    if (bindingAdapterPosition2 != -1) {
                        // Selection and redraw happen only for a new position that lies within the
                        // items list.
                        if (bindingAdapterPosition2 != tabAdapter2.selectedPosition && bindingAdapterPosition2 >= 0 && bindingAdapterPosition2 < arrayList.size()) {
                            int previous = tabAdapter2.selectedPosition;
                            tabAdapter2.selectedPosition = bindingAdapterPosition2;
                            tabAdapter2.notifyItemChanged(previous);
                            tabAdapter2.notifyItemChanged(bindingAdapterPosition2);
                        }
                        ((ActivityFunction) tabAdapter2.onTabSelected).apply(arrayList.get(bindingAdapterPosition2));
                        return;
                    }
                    return;
                }
                return;
            case 14:
                if (this.throttle.canClick()) {
                    CategorySiteAdapter categorySiteAdapter = (CategorySiteAdapter) title;
                    SiteEvent event = (SiteEvent) kindLine;
                    ((ActivityFunction) categorySiteAdapter.onSiteClick).apply(event.site);
                    return;
                }
                return;
            case 15:
                if (this.throttle.canClick()) {
                    NavBrowseActivity activity = (NavBrowseActivity) title;
                    CategoryBinding binding = (CategoryBinding) kindLine;
                    int defaultValue = NavBrowseActivity.DEFAULT_VALUE;
                    NavCatalogState navCatalogState = (NavCatalogState) activity.getViewModel().uiState.flow.getValue();
                    // Clicks are ignored while a load is running. An error state triggers a full
                    // catalog reload in the view model scope instead of a pull refresh.
                    if (!navCatalogState.loading) {
                        Object obj = navCatalogState.status;
                        if (obj instanceof ErrorStatus) {
                            NavCatalogStore viewModel = activity.getViewModel();
                            CoroutineLauncher.launch(CoroutineUtils.getViewModelScope(viewModel), null, new NavCatalogLoadBlock(viewModel, null, 2), 3);
                            return;
                        }
                        // Marks the refresh as pull-triggered before the layout's n() call and the
                        // view model refresh.
                        activity.pullRefreshTriggered = true;
                        ((SmartRefreshLayout) binding.refreshLayout).n();
                        activity.getViewModel().refresh();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                if (this.throttle.canClick()) {
                    MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) title;
                    NodeCategory category = (NodeCategory) kindLine;
                    ((NodeSelectClickHandler) multiTypeAdapter.listener).onCategorySelected(category);
                    return;
                }
                return;
            case 17:
                ConnectivityViewHolder connectivityViewHolder = (ConnectivityViewHolder) title;
                // Ignored while a refresh is already running. Each accepted click raises
                // requestCount, and that number goes into the pre-draw action as the id of this
                // attempt.
                if (this.throttle.canClick() && !connectivityViewHolder.refreshing) {
                    int requestId = connectivityViewHolder.requestCount + 1;
                    connectivityViewHolder.requestCount = requestId;
                    MainNavigator mainNavigator2 = new MainNavigator();
                    NodeAdapter nodeAdapter = (NodeAdapter) kindLine;
                    PreDrawAction preDrawAction = new PreDrawAction(requestId, mainNavigator2, connectivityViewHolder, 1);
                    // No spinner starts if the handler returns false, or if the fresh
                    // MainNavigator's flag is already set by the time invoke returns.
                    if (!((Boolean) nodeAdapter.refreshHandler.invoke(preDrawAction)).booleanValue() || mainNavigator2.flag) {
                        return;
                    }
                    connectivityViewHolder.refreshing = true;
                    // The start time is recorded, and the button is disabled and dimmed to 0.55
                    // alpha for the duration of the refresh.
                    long currentTimeMillis = System.currentTimeMillis();
                    connectivityViewHolder.refreshStartedAt = currentTimeMillis;
                    ConnectivityBinding connectivityBinding = connectivityViewHolder.binding;
                    ((FrameLayout) connectivityBinding.refreshButton).setEnabled(false);
                    ((FrameLayout) connectivityBinding.refreshButton).setAlpha(0.55f);
                    // Any earlier rotation is cancelled first so two animators never drive the
                    // same button.
                    Animator animator = connectivityViewHolder.rotationAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    FrameLayout frameLayout = (FrameLayout) connectivityBinding.refreshButton;
                    float[] rotation = new float[2];
                    FrameLayout frameLayout2 = (FrameLayout) connectivityBinding.refreshButton;
                    rotation[0] = frameLayout2.getRotation();
                    // The spin starts from the current angle, for example 90 to 450 degrees, so
                    // the button does not jump. It repeats endlessly every 550 ms until the stored
                    // animator is cancelled.
                    rotation[1] = ((FrameLayout) connectivityBinding.refreshButton).getRotation() + 360.0f;
                    ObjectAnimator duration = ObjectAnimator.ofFloat(frameLayout, View.ROTATION, rotation).setDuration(550L);
                    duration.setRepeatCount(-1);
                    duration.setInterpolator(new LinearInterpolator());
                    duration.start();
                    connectivityViewHolder.rotationAnimator = duration;
                    return;
                }
                return;
            case 18:
                if (this.throttle.canClick()) {
                    NodeAdapter nodeAdapter2 = (NodeAdapter) title;
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) kindLine;
                    Object item = nodeAdapter2.getItem(sectionViewHolder.getBindingAdapterPosition());
                    // Rows that are not region sections are ignored, and a region row reports only
                    // its region id.
                    if (!(item instanceof RegionSection)) {
                        item = null;
                    }
                    RegionSection regionSection = (RegionSection) item;
                    if (regionSection != null) {
                        nodeAdapter2.regionListener.onRegionClick(regionSection.region.id);
                    }
                }
                return;
            case 20:
                if (this.throttle.canClick()) {
                    MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) kindLine;
                    NodeHolder viewHolder = (NodeHolder) multiTypeAdapter2.listener;
                    // Without a listener nothing happens, and the popup stays open.
                    if (viewHolder != null) {
                        NodeGroup group = (NodeGroup) title;
                        SessionFragment serviceProviderFragment = viewHolder.fragment;
                        // The camera tile is shown only when the camera is enabled and the chosen
                        // group's id is -1. Any other group hides it.
                        serviceProviderFragment.cameraShown = serviceProviderFragment.config.cameraEnabled && group.groupId == -1;
                        serviceProviderFragment.itemAdapter.showCamera = serviceProviderFragment.cameraShown;
                        serviceProviderFragment.titleBar.setTitle(group.getName());
                        SessionConfig sessionConfig = serviceProviderFragment.config;
                        NodeGroup nodeGroup = sessionConfig.currentGroup;
                        long currentGroupId = nodeGroup.groupId;
                        if (sessionConfig.pagingEnabled) {
                            // Before switching groups under paging, the current group keeps the
                            // adapter's items, page and load-more flag, so returning to it can
                            // restore them.
                            if (group.groupId != currentGroupId) {
                                nodeGroup.cachedItems = serviceProviderFragment.itemAdapter.items;
                                nodeGroup.currentPage = serviceProviderFragment.page;
                                nodeGroup.hasMore = serviceProviderFragment.recyclerView.loadMoreEnabled;
                                // An empty group, or one that may have more items, reloads from
                                // page 1. A fully cached group restores its items, page and
                                // load-more flag, then scrolls to the top.
                                if (group.getItems().size() <= 0 || group.hasMore) {
                                    serviceProviderFragment.page = 1;
                                    serviceProviderFragment.config.getClass();
                                    serviceProviderFragment.loader.loadPage(group.groupId, serviceProviderFragment.page, serviceProviderFragment.config.pageSize, new PageCallback(0, viewHolder));
                                } else {
                                    serviceProviderFragment.setItems(group.getItems());
                                    serviceProviderFragment.page = group.currentPage;
                                    serviceProviderFragment.recyclerView.setEnabledLoadMore(group.hasMore);
                                    serviceProviderFragment.recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        } else if (group.groupId != currentGroupId) {
                            serviceProviderFragment.setItems(group.getItems());
                            serviceProviderFragment.recyclerView.smoothScrollToPosition(0);
                        }
                        // Every handled choice becomes the current group and closes the popup.
                        serviceProviderFragment.config.currentGroup = group;
                        serviceProviderFragment.groupPopup.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 22:
                if (this.throttle.canClick()) {
                    PromoAwardActivity promoAwardActivity = (PromoAwardActivity) title;
                    FrameLayout card = (FrameLayout) ((MenuPopupWrapper) kindLine).card;
                    int defaultValue = PromoAwardActivity.DEFAULT_VALUE;
                    Object createFailure;
                    try {
                        // A card that has not been laid out yet is measured against the screen
                        // width less 40 dp and laid out at the origin, so the bitmap gets real
                        // dimensions.
                        if (card.getWidth() <= 0 || card.getHeight() <= 0) {
                            card.measure(View.MeasureSpec.makeMeasureSpec(promoAwardActivity.getResources().getDisplayMetrics().widthPixels - promoAwardActivity.dpToPx(40), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                            card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
                        }
                        Bitmap bitmap2 = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
                        card.draw(new Canvas(bitmap2));
                        createFailure = bitmap2;
                    } catch (Throwable error) {
                        createFailure = new FailureResult(error);
                    }
                    // A FailureResult from measuring, allocating or drawing becomes null, and a
                    // failure toast is shown instead of the save.
                    Bitmap bitmap3 = (Bitmap) (createFailure instanceof FailureResult ? null : createFailure);
                    if (bitmap3 != null) {
                        ActivityScope scope = CoroutineUtils.getLifecycleScope(promoAwardActivity);
                        BackgroundDispatcher backgroundDispatcher = DispatcherProvider.background;
                        // Work on the bitmap is launched on the IO dispatcher in the activity's
                        // lifecycle scope.
                        CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, new FetchRandomAdBlock(promoAwardActivity, bitmap3, null, 18), 2);
                        return;
                    }
                    ToastUtils.show(promoAwardActivity.getString(R.string.promo_award_save_failed));
                    return;
                }
                return;
            case 23:
                if (this.throttle.canClick()) {
                    MemberFormBinding memberFormBinding = (MemberFormBinding) title;
                    ServiceProvider serviceProvider = (ServiceProvider) kindLine;
                    // Submission runs only when the loading view is not VISIBLE. Field errors are
                    // cleared with an empty map before the form is submitted and sent.
                    if (memberFormBinding.loadingView.getVisibility() != 0) {
                        serviceProvider.updateFieldErrors(EmptyMapHolder.INSTANCE);
                        ServiceProvider.submitForm(serviceProvider);
                        ((MessageSender) serviceProvider.getViewModel()).send(new FormValidation(memberFormBinding.iconView.isSelected()));
                    }
                    return;
                }
                return;
            case 24:
                if (this.throttle.canClick()) {
                    SidebarCategoryAdapter sidebarCategoryAdapter = (SidebarCategoryAdapter) kindLine;
                    int bindingAdapterPosition5 = ((CategoryViewHolder) title).getBindingAdapterPosition();
                    // An unbound row or the already selected row is ignored.
                    if (bindingAdapterPosition5 == -1 || bindingAdapterPosition5 == sidebarCategoryAdapter.selectedPosition) {
                        return;
                    }
                    int previous = sidebarCategoryAdapter.selectedPosition;
                    sidebarCategoryAdapter.selectedPosition = bindingAdapterPosition5;
                    // The "text" payload lets both rows rebind partially rather than fully before
                    // the callback gets the position and its category.
                    sidebarCategoryAdapter.notifyItemChanged(previous, "text");
                    sidebarCategoryAdapter.notifyItemChanged(bindingAdapterPosition5, "text");
                    sidebarCategoryAdapter.onCategorySelected.invoke(bindingAdapterPosition5, sidebarCategoryAdapter.categories.get(bindingAdapterPosition5));
                    return;
                }
                return;
            default:
                if (this.throttle.canClick()) {
                    BottomSheetDialogBuilder bottomSheetDialogBuilder = (BottomSheetDialogBuilder) title;
                    bottomSheetDialogBuilder.dismiss();
                    TicketDetailActivity ticketDetailActivity = (TicketDetailActivity) kindLine;
                    // hasLoaded is set before launching, so the ticket detail task starts at most
                    // once per activity instance; the sheet is dismissed on every click.
                    if (!ticketDetailActivity.hasLoaded) {
                        ticketDetailActivity.hasLoaded = true;
                        CoroutineLauncher.launch(CoroutineUtils.getLifecycleScope(ticketDetailActivity), null, new TicketDetailTask(ticketDetailActivity, null, 0), 3);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
