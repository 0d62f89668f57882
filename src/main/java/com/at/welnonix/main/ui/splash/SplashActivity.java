/*
 * Shows the launch screen and decides when to move on to the home screen. It inflates the splash
 * layout into an AdOverlayHolder, then either forwards straight to home or starts a bootstrap
 * whose page state and ad countdown live in the SplashAdController view model. initData wires
 * layout and inset listeners, launches lifecycle-scoped coroutines and builds an AdMediaBinder,
 * whose callbacks pass the ad drawable into layoutAdViews and start the ad timer once the asset
 * shows. loadData starts the bootstrap only while the view model's started flag is unset. onStart
 * and onStop resume and pause both the timer and the media, and openHome is the exit, guarded by
 * openedHome.
 */
package com.at.welnonix.main.ui.splash;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.media3.ui.PlayerView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.at.welnonix.main.ui.main.MainHomeActivity;

import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.AdDisplayState;
import unnamed.AdMediaBinder;
import unnamed.PlayerConfig;
import unnamed.AdOverlayHolder;
import unnamed.ItemClickListener;
import unnamed.BaseActivity;
import unnamed.CoroutineBuilders;
import unnamed.DispatchHandler;
import unnamed.DomainInitTask;
import unnamed.KeepaliveStateActive;
import unnamed.LayoutChangeListener;
import unnamed.QuietBootstrapState;
import unnamed.SplashAdController;
import unnamed.SplashClickListener;
import unnamed.SplashFlowCoroutine;
import unnamed.SplashStateCollector;
import unnamed.TimeoutGuardCoroutine;

/**
 * 开屏 Page：PageState/BrowseRemaining 双轨控制 Home 跳转。
 */
public final class SplashActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Resolves the SplashAdController lazily from this activity's ViewModelStore, so the
     * controller and its flows outlive a configuration change while the activity is rebuilt.
     */
    public final ViewModelLazy viewModelLazy;

    /**
     * Owns the ad's image and video playback. It is built in initData, paused and resumed in
     * onStop and onStart, and reset and cleared in onDestroy.
     */
    public AdMediaBinder adMediaBinder;
    /**
     * Starts true in the constructor and is passed as the first PlayerConfig flag when the media
     * binder is built.
     */
    public boolean awaitingStart;
    /**
     * When set, the next onStart skips timer resumption and opens home at once.
     */
    public boolean adJumped;
    /**
     * Guard for openHome; once true, later calls return early and loadData does nothing.
     */
    public boolean openedHome;
    /**
     * Set by the media binder's drawable callback; layoutAdViews prefers its intrinsic size over
     * assetWidth and assetHeight.
     */
    public Drawable adDrawable;
    /**
     * Top of the usable content area in pixels; the ad region starts here and the brand bar never
     * goes above it.
     */
    public int topOffset;
    /**
     * Bottom inset in pixels, subtracted from the root height to find where content must end.
     */
    public int bottomInset;
    /**
     * Used as the ad's size when no drawable with a positive size is present, and required above
     * zero before the player view is adjusted.
     */
    public int assetWidth;
    public int assetHeight;

    /**
     * The lazy gets suppliers for the store, factory and creation extras, so nothing is created
     * until getViewModel is first called.
     */
    public SplashActivity() {
        kotlin.jvm.functions.Function0 ownerSupplier = this::getDefaultViewModelProviderFactory;
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SplashAdController.class), this::getViewModelStore, ownerSupplier, this::getDefaultViewModelCreationExtras);
        this.awaitingStart = true;
    }

    /**
     * The first call creates or fetches the controller; later calls return the same instance from
     * the lazy.
     */
    public final SplashAdController getViewModel() {
        return (SplashAdController) this.viewModelLazy.getValue();
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated without a parent; the root is later cast to FrameLayout when the holder is
        // built.
        View view = getLayoutInflater().inflate(com.at.arknetprod2.R.layout.main_activity_splash, null, false);
        // id always holds the view being looked up, so a failed lookup can report exactly which
        // child is missing.
        int id = com.at.arknetprod2.R.id.adOverlay;
        ConstraintLayout adOverlay = (ConstraintLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.adOverlay);
        if (adOverlay != null) {
            id = com.at.arknetprod2.R.id.btnRetry;
            TextView btnRetry = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.btnRetry);
            if (btnRetry != null) {
                id = com.at.arknetprod2.R.id.flAdRegion;
                FrameLayout flAdRegion = (FrameLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.flAdRegion);
                if (flAdRegion != null) {
                    id = com.at.arknetprod2.R.id.ivAd;
                    ImageView ivAd = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivAd);
                    if (ivAd != null) {
                        id = com.at.arknetprod2.R.id.ivBrandLogo;
                        ImageView ivBrandLogo = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivBrandLogo);
                        if (ivBrandLogo != null) {
                            id = com.at.arknetprod2.R.id.ivLogo;
                            ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivLogo);
                            if (ivLogo != null) {
                                id = com.at.arknetprod2.R.id.ivVolume;
                                ImageView ivVolume = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivVolume);
                                if (ivVolume != null) {
                                    id = com.at.arknetprod2.R.id.llBottomBrand;
                                    LinearLayout llBottomBrand = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.llBottomBrand);
                                    if (llBottomBrand != null) {
                                        id = com.at.arknetprod2.R.id.llRetry;
                                        LinearLayout llRetry = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.llRetry);
                                        if (llRetry != null) {
                                            id = com.at.arknetprod2.R.id.pbAdLoading;
                                            View pbAdLoading = ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.pbAdLoading);
                                            if (pbAdLoading != null) {
                                                id = com.at.arknetprod2.R.id.pvAd;
                                                PlayerView pvAd = (PlayerView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.pvAd);
                                                if (pvAd != null) {
                                                    id = com.at.arknetprod2.R.id.tvBrand;
                                                    TextView tvBrand = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvBrand);
                                                    if (tvBrand != null) {
                                                        id = com.at.arknetprod2.R.id.tvBrandName;
                                                        // tvBrandName must exist in the layout but is not
                                                        // kept in the holder.
                                                        if ((TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvBrandName) != null) {
                                                            id = com.at.arknetprod2.R.id.tvCountdown;
                                                            TextView tvCountdown = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvCountdown);
                                                            if (tvCountdown != null) {
                                                                id = com.at.arknetprod2.R.id.tvInitFailed;
                                                                TextView tvInitFailed = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvInitFailed);
                                                                if (tvInitFailed != null) {
                                                                    id = com.at.arknetprod2.R.id.tvSkip;
                                                                    TextView tvSkip = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvSkip);
                                                                    if (tvSkip != null) {
                                                                        id = com.at.arknetprod2.R.id.vAdCover;
                                                                        View vAdCover = ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.vAdCover);
                                                                        if (vAdCover != null) {
                                                                            return new AdOverlayHolder((FrameLayout) view, adOverlay,
                                                                                    btnRetry, flAdRegion, ivAd, ivBrandLogo, ivLogo,
                                                                                    ivVolume, llBottomBrand, llRetry, pbAdLoading, pvAd,
                                                                                    tvBrand, tvCountdown, tvInitFailed, tvSkip, vAdCover);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; for example, if ivAd is absent, the message names
        // ivAd's resource name because id was set just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void setupWindow() {
        // Base window setup runs first, then fullscreen is switched on over it.
        super.setupWindow();
        CoroutineBuilders.setFullscreen(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // getApplicationIcon can throw the checked NameNotFoundException; the catch passes it on
        // unchanged through sneakyThrow.
        try {
            ViewBinding binding = this.binding;
            // getClass on the binding works as a null check: it throws NullPointerException if the
            // binding has not been created.
            binding.getClass();
            ((AdOverlayHolder) binding).ivLogo.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
            ViewBinding binding2 = this.binding;
            binding2.getClass();
            ((AdOverlayHolder) binding2).ivBrandLogo.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
            // Once initialization has already happened, the app icons are set but no listeners,
            // coroutines or media binder are created before going home.
            if (CoroutineBuilders.alreadyInitialized) {
                openHome();
                return;
            }
            ViewBinding binding3 = this.binding;
            binding3.getClass();
            AdOverlayHolder adOverlayHolder = (AdOverlayHolder) binding3;
            // One listener instance is shared by the root, the ad region and the player, so a size
            // change in any of them reaches the same handler.
            LayoutChangeListener layoutChangeListener = new LayoutChangeListener(5, this);
            View rootView = adOverlayHolder.rootView;
            rootView.addOnLayoutChangeListener(layoutChangeListener);
            adOverlayHolder.flAdRegion.addOnLayoutChangeListener(layoutChangeListener);
            adOverlayHolder.pvAd.addOnLayoutChangeListener(layoutChangeListener);
            // Case 22 takes the bars' insets as topOffset/bottomInset.
            DispatchHandler dispatchHandler = new DispatchHandler(22, this);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, dispatchHandler);
            // Asks for insets now, so topOffset and bottomInset are filled without waiting for the
            // next inset change.
            rootView.requestApplyInsets();
            ViewBinding binding4 = this.binding;
            binding4.getClass();
            AdOverlayHolder holder = (AdOverlayHolder) binding4;
            // All four coroutines run in the lifecycle scope and are cancelled when the activity
            // is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashStateCollector(this, holder));
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashFlowCoroutine(1, this));
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashFlowCoroutine(3, this));
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashFlowCoroutine(5, this));
            // The ad's image or video: its drawable sizes the ad region; once it shows, the ad's seconds run.
            this.adMediaBinder = new AdMediaBinder(holder.ivAd, holder.pvAd, new PlayerConfig(this.awaitingStart, false), holder.pbAdLoading, drawable -> {
                this.adDrawable = drawable;
                layoutAdViews();
                return kotlin.Unit.INSTANCE;
            }, null, () -> {
                // Runs once the asset shows: assetReady is recorded so onStart may resume the
                // timer later. If the timer is paused, starting is left to onStart; otherwise,
                // with browseRemaining at 5, startAdTimer(5) runs.
                SplashAdController viewModel = getViewModel();
                viewModel.assetReady = true;
                if (!viewModel.timerPaused) {
                    viewModel.startAdTimer(((Number) viewModel.getBrowseRemaining().getValue()).intValue());
                }
                return kotlin.Unit.INSTANCE;
            });
            // Skip and retry share one listener class; the second argument tells them apart.
            holder.tvSkip.setOnClickListener(new SplashClickListener(this, 0));
            holder.ivVolume.setOnClickListener(new ItemClickListener(this, holder));
            holder.btnRetry.setOnClickListener(new SplashClickListener(this, 1));
            // Joined when BackCallback (merged back callbacks) is in:
            // getOnBackPressedDispatcher().addCallback(this, new BackCallback(5, this));
        } catch (Throwable th) {
            // Rethrows whatever was caught, checked or not, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void loadData() {
        // After openHome nothing is bootstrapped, even if the framework still calls loadData.
        if (!this.openedHome) {
            SplashAdController viewModel = getViewModel();
            // The quiet-bootstrap extra defaults to false when the starting intent does not carry
            // it.
            boolean quietBootstrap = getIntent().getBooleanExtra("extra_quiet_bootstrap", false);
            // The started flag lives in the view model, so a recreated activity sharing it does
            // not start the bootstrap a second time.
            if (!viewModel.started) {
                viewModel.started = true;
                viewModel.quietBootstrap = quietBootstrap;
                // With initialization already done, only the page state changes, to the keepalive
                // state; no countdown or jobs start.
                if (CoroutineBuilders.alreadyInitialized) {
                    MutableStateFlow pageState = viewModel._pageState;
                    pageState.setValue(KeepaliveStateActive.INSTANCE);
                    return;
                }
                // The quiet path clears the transitioning and timeout flags, shows the quiet state
                // and runs a fixed 3-second countdown with its own guard and init jobs.
                if (quietBootstrap) {
                    // The ad fields (currentAd, adSeconds, adSource, adPrepared, adLoadJob) come with AdMediaBinder.
                    Boolean off = Boolean.FALSE;
                    viewModel._transitioning.setValue(off);
                    viewModel._timeoutFlag.setValue(off);
                    viewModel._pageState.setValue(QuietBootstrapState.INSTANCE);
                    Integer seconds = 3;
                    viewModel._timerState.setValue(seconds);
                    viewModel.startCountdown(3);
                    // Any earlier guard job is cancelled before the new one is stored, so only one
                    // guard runs against this view model.
                    Job timeoutGuardJob = viewModel.refreshJob;
                    if (timeoutGuardJob != null) {
                        timeoutGuardJob.cancel(null);
                    }
                    viewModel.refreshJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimeoutGuardCoroutine(viewModel, 0));
                    // The same replace-after-cancel rule holds for the init job.
                    Job domainInitJob = viewModel.loadJob;
                    if (domainInitJob != null) {
                        domainInitJob.cancel(null);
                    }
                    viewModel.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DomainInitTask(false, viewModel));
                    return;
                }
                // Every other first start takes the normal bootstrap path.
                viewModel.beginBootstrap(false);
            }
        }
    }

    /**
     * Lays out the ad region and brand bar from the asset's aspect ratio, then scales the image
     * and aligns the video. A null binding makes it a no-op. Example: root 1080x2400, topOffset
     * 100, bottomInset 50, density 3, asset 1080x1920 gives brand minimum 240, contentBottom 2350,
     * region 1920 high at 100, brand bar at 2020 with height 330.
     */
    public final void layoutAdViews() {
        AdOverlayHolder adOverlayHolder = (AdOverlayHolder) this.binding;
        if (adOverlayHolder != null) {
            View adRegion = adOverlayHolder.flAdRegion;
            View rootView = adOverlayHolder.rootView;
            View bottomBrand = adOverlayHolder.llBottomBrand;
            // 素材尺寸优先取图片，其次取视频
            Pair surfaceSize = null;
            Drawable drawable = this.adDrawable;
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                surfaceSize = new Pair(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (this.assetWidth > 0 && this.assetHeight > 0) {
                surfaceSize = new Pair(this.assetWidth, this.assetHeight);
            }
            if (surfaceSize != null) {
                int iIntValue = ((Number) surfaceSize.getFirst()).intValue();
                int iIntValue2 = ((Number) surfaceSize.getSecond()).intValue();
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                if (width > 0 && height > 0) {
                    // 广告区按素材宽高比铺满宽度，底部品牌区至少 80dp
                    int brandHeight = (int) (80.0f * getResources().getDisplayMetrics().density);
                    int top = this.topOffset;
                    int contentBottom = height - this.bottomInset;
                    // Keeps the region at least one pixel high even when the insets cover the
                    // whole root.
                    if (contentBottom < top + 1) {
                        contentBottom = top + 1;
                    }
                    int regionHeight = contentBottom - top;
                    // Multiplies before dividing in float; the width is never zero, because a size
                    // pair is only built when both sides are positive.
                    int scaledHeight = (int) ((float) width * iIntValue2 / iIntValue);
                    if (scaledHeight < 1) {
                        scaledHeight = 1;
                    }
                    // The ad region never grows past the content area. For a 1080x2400 asset in
                    // the example, the scaled 2400 exceeds 2250, so the region stays 2250 high.
                    if (scaledHeight <= regionHeight) {
                        regionHeight = scaledHeight;
                    }
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) adRegion.getLayoutParams();
                    // setLayoutParams asks for a new layout, so it is skipped when every value
                    // already matches; this method runs from layout-change listeners.
                    if (layoutParams2.width != width || layoutParams2.height != regionHeight || layoutParams2.topMargin != top || layoutParams2.getMarginStart() != 0 || layoutParams2.gravity != 8388659) {
                        layoutParams2.width = width;
                        layoutParams2.height = regionHeight;
                        layoutParams2.gravity = 8388659;
                        layoutParams2.setMarginStart(0);
                        layoutParams2.topMargin = top;
                        layoutParams2.setMarginEnd(0);
                        layoutParams2.bottomMargin = 0;
                        adRegion.setLayoutParams(layoutParams2);
                    }
                    // The brand bar begins right below the ad region.
                    int brandTop = regionHeight + top;
                    int remainingHeight = contentBottom - brandTop;
                    // If the space left is smaller than the 80dp minimum, the bar keeps that
                    // minimum and moves up over the ad's bottom, but never above top. For the
                    // 2250-high region, remaining 0 gives brandTop 2350 - 240 = 2110.
                    if (remainingHeight >= brandHeight) {
                        brandHeight = remainingHeight;
                    } else {
                        int shiftedTop = contentBottom - brandHeight;
                        brandTop = shiftedTop >= top ? shiftedTop : top;
                    }
                    FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) bottomBrand.getLayoutParams();
                    if (layoutParams4.height != brandHeight || layoutParams4.topMargin != brandTop || layoutParams4.gravity != 48) {
                        layoutParams4.width = -1;
                        layoutParams4.height = brandHeight;
                        layoutParams4.gravity = 48;
                        layoutParams4.setMargins(0, brandTop, 0, 0);
                        bottomBrand.setLayoutParams(layoutParams4);
                    }
                    // Padding is cleared so the bar's content uses its full computed height.
                    if (bottomBrand.getPaddingBottom() != 0) {
                        bottomBrand.setPadding(0, 0, 0, 0);
                    }
                }
            }
            // Scales the image uniformly to the view's width. For example, a 540-pixel-wide
            // drawable in a 1080-pixel view gets scale 2.0 on both axes.
            Drawable adImage = this.adDrawable;
            if (adImage != null) {
                ImageView imageView = adOverlayHolder.ivAd;
                int intrinsicWidth = adImage.getIntrinsicWidth();
                int intrinsicHeight = adImage.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    int width2 = imageView.getWidth();
                    if (width2 > 0) {
                        float f = (float) width2 / intrinsicWidth;
                        Matrix matrix = new Matrix();
                        matrix.setScale(f, f);
                        imageView.setImageMatrix(matrix);
                    }
                }
            }
            // The player is adjusted only when the video size is known and the player has been
            // laid out; the inner check repeats the outer bounds.
            int i4 = this.assetWidth;
            if (i4 > 0) {
                int i5 = this.assetHeight;
                if (i5 > 0) {
                    PlayerView playerView = adOverlayHolder.pvAd;
                    if (i4 > 0 && i5 > 0 && playerView.getWidth() > 0 && playerView.getHeight() > 0) {
                        playerView.setResizeMode(1);
                        // Looks up Media3's content frame inside the player; if it is missing, the
                        // player is left as it is.
                        View viewFindViewById = playerView.findViewById(com.at.arknetprod2.R.id.exo_content_frame);
                        if (viewFindViewById != null) {
                            ViewGroup.LayoutParams layoutParams5 = viewFindViewById.getLayoutParams();
                            FrameLayout.LayoutParams layoutParams6 = layoutParams5 instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams5 : null;
                            // The gravity is written only when it differs, which avoids a needless
                            // layout request.
                            if (layoutParams6 != null && layoutParams6.gravity != 49) {
                                layoutParams6.gravity = 49;
                                viewFindViewById.setLayoutParams(layoutParams6);
                            }
                            // Resets any vertical offset so the video sits at the top of the
                            // frame.
                            viewFindViewById.setTranslationY(0.0f);
                            View videoSurfaceView = playerView.getVideoSurfaceView();
                            if (videoSurfaceView != null) {
                                videoSurfaceView.setTranslationY(0.0f);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only updates the skip label while the page shows the ad. The timeout flag wins first; then
     * the transitioning flag chooses a skip text; otherwise it shows a countdown text. For
     * example, no timeout, not transitioning and 3 seconds left gives the countdown text with 3.
     */
    public final void updateCountdownText() {
        ViewBinding binding = this.binding;
        binding.getClass();
        AdOverlayHolder adOverlayHolder = (AdOverlayHolder) binding;
        if (!(getViewModel().getPageState().getValue() instanceof AdDisplayState)) {
            return;
        }
        // The remaining seconds pick the variant: above zero, a text with the number; at zero or
        // below, the text without it.
        int iIntValue = ((Number) getViewModel().getBrowseRemaining().getValue()).intValue();
        adOverlayHolder.tvSkip.setText(((Boolean) getViewModel().getTimeoutFlag().getValue()).booleanValue() ? getString(com.at.arknetprod2.R.string.main_splash_redirecting) : ((Boolean) getViewModel().getTransitioning().getValue()).booleanValue() ? iIntValue > 0 ? getString(com.at.arknetprod2.R.string.main_splash_skip_with_sec, Integer.valueOf(iIntValue)) : getString(com.at.arknetprod2.R.string.main_splash_skip) : iIntValue > 0 ? getString(com.at.arknetprod2.R.string.main_splash_countdown_sec_only, Integer.valueOf(iIntValue)) : getString(com.at.arknetprod2.R.string.main_splash_init_loading));
    }

    public final void openHome() {
        // Repeated triggers, such as a timer end and a skip tap together, start home only once.
        if (this.openedHome) {
            return;
        }
        this.openedHome = true;
        Intent intent = new Intent(this, (Class<?>) MainHomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        // A tab of -1, or no extra at all, is not forwarded; zero and higher pass through to home.
        int intExtra = getIntent().getIntExtra("extra_initial_tab", -1);
        if (intExtra >= 0) {
            intent.putExtra("extra_initial_tab", intExtra);
        }
        startActivity(intent);
        // The activity finishes right after starting home, then the fade transition is applied.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Returning after the ad jump goes home without resuming the timer or the media.
        if (this.adJumped) {
            Log.i("SplashAd", "onStart after ad jump → openHome");
            openHome();
            return;
        }
        Object value = getViewModel().getPageState().getValue();
        Object value2 = getViewModel().getBrowseRemaining().getValue();
        Object value3 = getViewModel().getTransitioning().getValue();
        Log.i("SplashAd", "onStart state=" + value + " adRem=" + value2 + " skip=" + value3);
        SplashAdController viewModel = getViewModel();
        MutableStateFlow pageState = viewModel._pageState;
        Object currentState = pageState.getValue();
        MutableStateFlow browseRemaining = viewModel._browseRemaining;
        Object remaining = browseRemaining.getValue();
        Job adTimerJob = viewModel.timerJob;
        Boolean jobActive = adTimerJob != null ? Boolean.valueOf(adTimerJob.isActive()) : null;
        boolean assetReady = viewModel.assetReady;
        Log.i("SplashAd", "resumeAdTimer state=" + currentState + " adRem=" + remaining + " jobActive=" + jobActive + " assetReady=" + assetReady);
        // The pause flag is cleared before the check, so later asset-ready callbacks may also
        // start the timer.
        viewModel.timerPaused = false;
        // 仅在广告展示中、素材就绪且仍有剩余秒数时恢复计时
        if (pageState.getValue() instanceof AdDisplayState && viewModel.assetReady && ((Number) browseRemaining.getValue()).intValue() > 0) {
            Job runningJob = viewModel.timerJob;
            if (runningJob == null || !runningJob.isActive()) {
                viewModel.startAdTimer(((Number) browseRemaining.getValue()).intValue());
            }
        }
        AdMediaBinder adMediaBinder = this.adMediaBinder;
        if (adMediaBinder != null) {
            // The media resumes whenever a binder exists, whatever the page state.
            adMediaBinder.resume();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Object value = getViewModel().getPageState().getValue();
        Object value2 = getViewModel().getBrowseRemaining().getValue();
        Log.i("SplashAd", "onStop state=" + value + " adRem=" + value2);
        // Both the countdown and the playback stop while the screen is hidden; onStart later
        // restarts the timer from browseRemaining.
        getViewModel().pauseAdTimer();
        AdMediaBinder adMediaBinder = this.adMediaBinder;
        if (adMediaBinder != null) {
            adMediaBinder.pause();
        }
    }

    @Override
    public final void onDestroy() {
        AdMediaBinder adMediaBinder = this.adMediaBinder;
        if (adMediaBinder != null) {
            // The binder is reset and cleared before super.onDestroy, so later lifecycle code
            // finds it null and skips it.
            adMediaBinder.reset();
        }
        this.adMediaBinder = null;
        super.onDestroy();
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception passes through without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(th), so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
