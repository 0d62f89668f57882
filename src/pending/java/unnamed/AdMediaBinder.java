/*
 * Shows one ad's media in either an ImageView or a Media3 PlayerView. bind() resets the per-bind
 * flags and then takes one of three paths: with no asset it reports completion at once; an image
 * loads through one of two shared, lazily built loaders; a video gets a new player, a cached or
 * plain media source, a placeholder and a 15-second timeout. Completion reaches onComplete at most
 * once per bind, through notifyComplete, which also cancels a pending timeout. release() takes the
 * player apart and detaches it from the view; it runs before each new bind and on reset().
 * pause(), resume() and setVolume() act on the player when one exists and otherwise on an animated
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;

import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.arknetprod2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdMediaBinder {
    public static volatile DiskCache2 videoLoader;
    /**
     * The loader for GIF and WebP assets. It is shared by every binder and created once under the
     * loaderCache lock, and volatile makes its double-checked creation publish a fully built
     * loader.
     */
    public static volatile ImageLoader imageLoader;
    public static volatile ImageLoader animatedImageLoader;
    /**
     * The loader for static images. It is created the same way as imageLoader, but through
     * createClientWithAllInterceptors.
     */
    public static volatile ImageLoader fallbackImageLoader;
    /**
     * Both the lock and the factory for the two shared image loaders.
     */
    public static final AppHelpers loaderCache = new AppHelpers(10);
    public final Callback clickHandler;
    public final PlayerConfig playerConfig;
    public final PlayerView playerView;
    public final Function2 errorHandler;
    public final Function0 onComplete;
    public final Function0 onNoMedia;
    public final ImageView imageView;
    public final View placeholderView;
    public final boolean hideImageWhileLoading;
    /**
     * A value of 0 means resetImage leaves the ImageView untouched.
     */
    public final int placeholderRes;
    public boolean loadPending;
    public boolean fallbackShown;
    public boolean isVideo;
    /**
     * Set on the first notifyComplete after a bind, so further calls do not fire onComplete again.
     */
    public boolean completionNotified;
    /**
     * Rounds the corners of static images when it is above zero. The animated path does not use
     * it.
     */
    public float radius;
    public FeatureFlags player;
    public DispatchRunnable timeoutTask;
    /**
     * Posts on the main looper, so the timeout runs on the UI thread together with the view
     * changes.
     */
    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final PlayerListener playerListener;

    public AdMediaBinder(ImageView imageView, PlayerView playerView, PlayerConfig playerConfig, View placeholderView, Callback clickHandler, Function2 errorHandler, Function0 onComplete, DeferredAction onNoMedia, int defaultsMask) {
        // Bits in defaultsMask select the default value of the matching optional argument.
        Callback clickHandler1 = (defaultsMask & 0x10) != 0 ? null : clickHandler;
        Function2 errorHandler1 = (defaultsMask & 0x20) != 0 ? null : errorHandler;
        DeferredAction onNoMedia1 = (defaultsMask & 0x80) != 0 ? null : onNoMedia;
        // For example, a mask of 0x300 keeps the image visible while loading and sets
        // placeholderRes to 0, while onComplete is never replaced by a default.
        boolean hideImage = (defaultsMask & 0x100) == 0;
        int placeholder = (defaultsMask & 0x200) != 0 ? 0 : R.drawable.marketing_ic_ad_default;
        this.imageView = imageView;
        this.playerView = playerView;
        this.playerConfig = playerConfig;
        this.placeholderView = placeholderView;
        this.clickHandler = clickHandler1;
        this.errorHandler = errorHandler1;
        this.onComplete = onComplete;
        this.onNoMedia = onNoMedia1;
        this.hideImageWhileLoading = hideImage;
        this.placeholderRes = placeholder;
        // Built once per binder, and every player this binder creates gets this same listener.
        this.playerListener = new PlayerListener(0, this);
    }

    /**
     * Restores the placeholder drawable and makes the view visible, unless placeholderRes is 0.
     */
    public static final void resetImage(AdMediaBinder adMediaBinder) {
        ImageView imageView = adMediaBinder.imageView;
        int i = adMediaBinder.placeholderRes;
        if (i != 0) {
            imageView.setImageResource(i);
            imageView.setVisibility(0);
        }
    }

    /**
     * Matches case-insensitively anywhere in the URL or the content type. For example, a URL
     * ending in "banner.GIF?x=1" counts as animated even with a null or unrelated content type.
     */
    public static boolean isAnimated(String assetUrl, String contentType) {
        return StringUtils.contains(contentType, "gif", true)
                || StringUtils.contains(assetUrl, "gif", true)
                || StringUtils.contains(contentType, "webp", true)
                || StringUtils.contains(assetUrl, "webp", true);
    }

    public final void bind(AdItem adItem) {
        adItem.getClass();
        // Clearing these flags lets the callbacks of the new bind fire again, even when the
        // previous bind already completed.
        this.completionNotified = false;
        this.loadPending = false;
        this.fallbackShown = false;
        String assetUrl = adItem.getAssetUrl();
        // With no asset URL, the player is released and both views and the placeholder are hidden.
        // Completion is then reported before onNoMedia runs.
        if (StringUtils.isBlank(assetUrl)) {
            this.isVideo = false;
            release();
            this.imageView.setVisibility(8);
            this.playerView.setVisibility(8);
            hidePlaceholder();
            notifyComplete();
            Function0 function0 = this.onNoMedia;
            if (function0 != null) {
                function0.invoke();
                return;
            }
            return;
        }

        if (this.hideImageWhileLoading) {
            this.imageView.setVisibility(8);
        }
        if (!adItem.isVideo()) {
            Log.i("AdMediaBinder", "bind type=image isAnimated=" + isAnimated(assetUrl, adItem.getContentType()) + " ct=" + adItem.getContentType() + " url=" + assetUrl);
            this.isVideo = false;
            String contentType = adItem.getContentType();
            // Cancelling first means a timeout left from an earlier video bind cannot fire while
            // an image is showing.
            cancelTimeout();
            release();
            PlayerView playerView = this.playerView;
            playerView.setVisibility(8);
            if (!this.hideImageWhileLoading) {
                this.imageView.setVisibility(0);
            }
            boolean isAnimated = isAnimated(assetUrl, contentType);
            ImageView imageView = this.imageView;
            if (isAnimated) {
                AppHelpers companion = loaderCache;
                Context context = imageView.getContext();
                context.getClass();
                ImageLoader confirmEmailResponse = imageLoader;
                // Double-checked creation: the lock is taken only while the shared loader is
                // missing, and the application context keeps the shared loader from holding the
                // view's context.
                if (confirmEmailResponse == null) {
                    synchronized (companion) {
                        confirmEmailResponse = imageLoader;
                        if (confirmEmailResponse == null) {
                            Context applicationContext = context.getApplicationContext();
                            applicationContext.getClass();
                            confirmEmailResponse = companion.createClient(applicationContext);
                            imageLoader = confirmEmailResponse;
                        }
                    }
                }
                ImageRequestBuilder builder = new ImageRequestBuilder(imageView.getContext());
                builder.data = assetUrl;
                builder.setTarget(imageView);
                builder.transitionFactoryOverride = CachePolicy.DISABLED;
                // The callback is tagged 0 here and 1 on the static-image path, so it can tell the
                // two requests apart.
                builder.lifecycle = new AdImageLoadCallback(this, assetUrl, 0);
                confirmEmailResponse.load(builder.build());
                return;
            }
            ImageLoader fallbackLoader = getFallbackLoader();
            ImageRequestBuilder builder2 = new ImageRequestBuilder(imageView.getContext());
            builder2.data = assetUrl;
            builder2.setTarget(imageView);
            Log.i("AdMediaBinder", "image load start url=" + assetUrl + " radius=" + this.radius + " viewSize=" + this.imageView.getWidth() + "x" + this.imageView.getHeight());
            float f = this.radius;
            // For example, a radius of 12f adds a single RoundedCornersTransformation(12f), and a
            // radius of 0 leaves the image unrounded.
            if (f > 0.0f) {
                ImageTransformation[] imageTransformationArr = {new RoundedCornersTransformation(f)};
                builder2.sizeResolver = PrefsHolder.toTransformations(ArrayUtilsKt.toList(imageTransformationArr));
            }
            builder2.lifecycle = new AdImageLoadCallback(this, assetUrl, 1);
            fallbackLoader.load(builder2.build());
            return;
        }

        Log.i("AdMediaBinder", "bind type=video url=" + assetUrl);
        this.isVideo = true;
        // release() sets player to null, so the check below builds a new player for every video
        // bind.
        release();
        this.imageView.setVisibility(8);
        PlayerView playerView2 = this.playerView;
        playerView2.setVisibility(0);
        playerView2.setUseController(false);
        if (this.player == null) {
            PlayerBuilder builder3 = new PlayerBuilder(this.imageView.getContext());
            // A builder may produce only one player. A second build fails this state check.
            Preconditions2.checkState(!builder3.built);
            builder3.built = true;
            FeatureFlags exoPlayer = new FeatureFlags(builder3);
            // A muted config gives volume 0, and repeatEnabled sets repeat mode 1 instead of 0.
            exoPlayer.setVolume(this.playerConfig.muted ? 0.0f : 1.0f);
            exoPlayer.setRepeatMode(this.playerConfig.repeatEnabled ? 1 : 0);
            exoPlayer.setPlayWhenReady(true);
            PlayerListener playerListener = this.playerListener;
            exoPlayer.listeners.add(playerListener);
            this.player = exoPlayer;
        }
        FeatureFlags featureFlags = this.player;
        if (featureFlags == null) {
            return;
        }
        playerView2.setPlayer(featureFlags);
        VideoCacheManager manager = VideoCacheManager.instance;
        Context context2 = this.imageView.getContext();
        context2.getClass();
        VideoCache cache = VideoCacheManager.cache;
        MediaSource mediaSource = null;
        // When VideoCacheManager has a cache, the source is built to read through it. Otherwise,
        // each item gets a source from the player's own mediaSourceFactory.
        if (cache != null) {
            AdGroup mediaItem = AdGroup.of(assetUrl);
            MediaSourceBuilder sourceBuilder = new MediaSourceBuilder(new ContextAction(context2, 28), new HttpDataSourceFactory());
            sourceBuilder.cache = cache;
            ProbeTask probe = sourceBuilder.probe;
            // When the cache instance changes, sources and metadata stored for the old cache are
            // dropped, so they are not reused with the new one.
            if (cache != (ConfigProvider) probe.config) {
                probe.config = cache;
                ((HashMap) probe.cachedSources).clear();
                ((HashMap) probe.cachedMetadata).clear();
            }
            mediaSource = sourceBuilder.build(mediaItem);
        }
        if (mediaSource != null) {
            featureFlags.verifyThread();
            List singletonList = Collections.singletonList(mediaSource);
            featureFlags.verifyThread();
            featureFlags.setMediaSources(singletonList);
        } else {
            MediaItemList list = MediaUtils.toList(AdGroup.of(assetUrl));
            featureFlags.verifyThread();
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < list.size; i++) {
                arrayList.add(featureFlags.mediaSourceFactory.create((AdGroup) list.get(i)));
            }
            featureFlags.setMediaSources(arrayList);
        }
        showPlaceholder();
        // Any pending timeout is cancelled before the new one is posted, so at most one is waiting
        // at a time, and it runs after 15,000 ms unless notifyComplete or another bind cancels it
        // first.
        cancelTimeout();
        DispatchRunnable timeoutRunnable = new DispatchRunnable(0, this);
        this.timeoutTask = timeoutRunnable;
        timeoutHandler.postDelayed(timeoutRunnable, 15000L);
        // Preparing comes only after the sources and the timeout are in place.
        featureFlags.prepare();
        featureFlags.setPlayWhenReady(true);
    }

    /**
     * Calling it with no pending task only clears the field, so it can run any number of times.
     */
    public final void cancelTimeout() {
        DispatchRunnable runnable = this.timeoutTask;
        if (runnable != null) {
            timeoutHandler.removeCallbacks(runnable);
        }
        this.timeoutTask = null;
    }

    /**
     * Same double-checked, lazy creation as the animated loader, but it fills fallbackImageLoader.
     */
    public final ImageLoader getFallbackLoader() {
        AppHelpers helpers = loaderCache;
        Context context = this.imageView.getContext();
        context.getClass();
        ImageLoader imageLoader = fallbackImageLoader;
        if (imageLoader != null) {
            return imageLoader;
        }
        synchronized (helpers) {
            imageLoader = fallbackImageLoader;
            if (imageLoader == null) {
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                imageLoader = helpers.createClientWithAllInterceptors(applicationContext);
                fallbackImageLoader = imageLoader;
            }
            return imageLoader;
        }
    }

    public final void hidePlaceholder() {
        View view = this.placeholderView;
        if (view != null) {
            view.setVisibility(8);
        }
    }

    /**
     * Cancels the timeout on every call, but invokes onComplete only the first time after each
     * bind.
     */
    public final void notifyComplete() {
        cancelTimeout();
        if (!this.completionNotified) {
            this.completionNotified = true;
            this.onComplete.invoke();
        }
    }

    /**
     * Stops both the player and an animated drawable, whichever are present.
     */
    public final void pause() {
        FeatureFlags featureFlags = this.player;
        if (featureFlags != null) {
            featureFlags.setPlayWhenReady(false);
        }
        Drawable drawable = this.imageView.getDrawable();
        Animatable animatable;
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
        } else {
            animatable = null;
        }
        if (animatable != null) {
            animatable.stop();
        }
    }

    public final void reset() {
        this.isVideo = false;
        cancelTimeout();
        release();
        hidePlaceholder();
    }

    /**
     * Takes the player apart step by step: it stops playback and clears cues, shuts down stream
     * volume, releases the wake and Wi-Fi locks, and unregisters the device-id listener on API 34
     * and above. It then asks the playback worker to release, waits up to releaseTimeout, and
     * afterwards clears the listeners and resets the playback snapshot to an idle state.
     */
    public final void release() {
        FeatureFlags featureFlags = this.player;
        if (featureFlags != null) {
            featureFlags.verifyThread();
            featureFlags.stopPlayback(null);
            Object defaultCues = CueSet.DEFAULT;
            MediaItemList emptyList = MediaItemList.EMPTY;
            long position = featureFlags.playbackSnapshot.position;
            featureFlags.currentCues = new CueSet(emptyList);
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(featureFlags))).append(" [AndroidXMedia3/1.10.1] [")
                    .append(CryptoConstants.deviceInfo).append("] [");
            HashSet hashSet = ModuleRegistry.registeredNames;
            String moduleList;
            synchronized (ModuleRegistry.class) {
                moduleList = ModuleRegistry.moduleList;
            }
            CoroutineUtils.logInfo("ExoPlayerImpl", builder.append(moduleList).append("]").toString());
            featureFlags.verifyThread();
            featureFlags.streamVolume.shutdown();
            featureFlags.wakeLock.setStayAwake(false);
            featureFlags.wifiLock.setHeld(false);
            BufferAllocator2 deviceTracker = featureFlags.deviceIdTracker;
            if (deviceTracker != null && Build.VERSION.SDK_INT >= 34) {
                Context context = (Context) ((WeakReference) deviceTracker.contextRef).get();
                if (context != null) {
                    context.unregisterDeviceIdChangeListener((DeviceIdListener) deviceTracker.listener);
                }
            }
            RouteMonitor routeMonitor = featureFlags.audioRoutes;
            routeMonitor.callbackHandler.handler.removeCallbacksAndMessages(null);
            routeMonitor.source.removeListener(routeMonitor.listener);
            PlaybackWorker worker = featureFlags.internalPlayer;
            boolean releasedInTime;
            // Waits only when the worker has not been released yet and its thread is still alive;
            // otherwise the release counts as finished in time.
            if (!worker.released && worker.playbackLooper.getThread().isAlive()) {
                worker.released = true;
                HandlerFactory handlerFactory = worker.handlerFactory;
                ConditionVariable2 condition = new ConditionVariable2(handlerFactory);
                worker.handler.obtainMessage(7, condition).sendToTarget();
                releasedInTime = condition.blockWithTimeout(worker.releaseTimeout);
            } else {
                releasedInTime = true;
            }
            // When the worker does not confirm in time, one event is sent to the listeners just
            // before they are cleared.
            if (!releasedInTime) {
                featureFlags.listeners.sendEvent(10, new EventAction(27));
            }
            featureFlags.listeners.clear();
            featureFlags.eventHandler.handler.removeCallbacksAndMessages(null);
            BandwidthTracker bandwidth = featureFlags.bandwidthTracker;
            EventCollector collector = featureFlags.eventCollector;
            CopyOnWriteArrayList entries = bandwidth.eventDispatcher.entries;
            // Removing entries during the loop works because the iterator of a
            // CopyOnWriteArrayList walks a snapshot of the list.
            for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) entries) {
                if (entry.owner == collector) {
                    entry.removed = true;
                    entries.remove(entry);
                }
            }
            PlaybackSnapshot snapshot = featureFlags.playbackSnapshot;
            if (snapshot.sleeping) {
                featureFlags.playbackSnapshot = snapshot.refreshed();
            }
            PlaybackSnapshot idle = FeatureFlags.withPlaybackState(featureFlags.playbackSnapshot, 1);
            featureFlags.playbackSnapshot = idle;
            PlaybackSnapshot reset = idle.withLoadingPeriod(idle.periodId);
            featureFlags.playbackSnapshot = reset;
            // After the reset, the buffered position equals the current position and the buffered
            // duration is zero.
            reset.bufferedPosition = reset.position;
            featureFlags.playbackSnapshot.bufferedDuration = 0L;
            EventCollector collector2 = featureFlags.eventCollector;
            Scheduler scheduler = collector2.scheduler;
            scheduler.getClass();
            scheduler.post(new TaskRunnable(10, collector2));
            featureFlags.clearVideoOutputs();
            Surface surface = featureFlags.ownedSurface;
            // The surface is released only when the player owns one, and the field is cleared so
            // it cannot be released twice.
            if (surface != null) {
                surface.release();
                featureFlags.ownedSurface = null;
            }
            featureFlags.currentCues = CueSet.EMPTY;
            featureFlags.released = true;
        }
        // The view is detached even when no player existed, so bind always starts from an empty
        // PlayerView.
        this.playerView.setPlayer(null);
        this.player = null;
    }

    /**
     * With a player, only playback resumes and the drawable is left alone. The drawable's
     * animation restarts only when there is no player.
     */
    public final void resume() {
        FeatureFlags featureFlags = this.player;
        if (featureFlags != null) {
            featureFlags.setPlayWhenReady(true);
            return;
        }
        Drawable drawable = this.imageView.getDrawable();
        Animatable animatable;
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
        } else {
            animatable = null;
        }
        if (animatable != null) {
            animatable.start();
        }
    }

    /**
     * Does nothing when no video player exists.
     */
    public final void setVolume(float volume) {
        FeatureFlags featureFlags = this.player;
        if (featureFlags != null) {
            featureFlags.setVolume(MathUtils.clamp(volume, 1.0f));
        }
    }

    public final void showPlaceholder() {
        View view = this.placeholderView;
        if (view != null) {
            view.setVisibility(0);
        }
    }
}
