package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import coil.transform.RoundedCornersTransformation
import com.at.arknetprod2.R
import com.at.welnonix.export.marketing.entity.AdItem

/**
 * Binds one ad item to either the image view or the player view. The image loaders are static and
 * shared by all binders. Each is created lazily, once per process, under the companion's lock.
 */
class AdMediaBinder @JvmOverloads constructor(
    @JvmField val imageView: ImageView,
    @JvmField val playerView: PlayerView,
    @JvmField val playerConfig: PlayerConfig,
    @JvmField val placeholderView: View?,
    /** Told the drawable once an image shows. */
    @JvmField val clickHandler: ((Drawable) -> Unit)? = null,
    @JvmField val errorHandler: ((String, Throwable?) -> Unit)? = null,
    /** Runs once per bind when the media is ready (or given up on). */
    @JvmField val onComplete: () -> Unit = {},
    /** Runs when there is no media to show (blank asset, load failure, video timeout). */
    @JvmField val onNoMedia: (() -> Unit)? = null,
    /** Hides the image while it loads. */
    @JvmField val hideImageWhileLoading: Boolean = true,
    /** 0 means no placeholder, and the image view is then left as it is. */
    @JvmField val placeholderRes: Int = R.drawable.marketing_ic_ad_default,
) {
    @JvmField var loadPending = false
    @JvmField var fallbackShown = false
    @JvmField var isVideo = false
    @JvmField var completionNotified = false
    @JvmField var radius = 0f
    @JvmField var player: ExoPlayer? = null
    @JvmField var timeoutTask: Runnable? = null
    private var pendingUrl = ""
    private val mainHandler = Handler(Looper.getMainLooper())

    /** One listener per binder; it is added to every player this binder builds. */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The first frame is ready to show: the placeholder goes and the bind completes.
            if (playbackState == Player.STATE_READY) {
                hidePlaceholder()
                notifyComplete()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Log.e("AdMediaBinder", "video error url=$pendingUrl: ${error.message}")
            errorHandler?.invoke(pendingUrl, error)
            giveUpVideo()
        }
    }

    fun bind(adItem: AdItem) {
        // Flags are reset first so completion can fire again for this item.
        completionNotified = false
        loadPending = false
        fallbackShown = false
        val assetUrl = adItem.assetUrl
        pendingUrl = assetUrl
        // With no asset, both views are hidden and completion is reported at once, before
        // onNoMedia runs.
        if (assetUrl.isBlank()) {
            isVideo = false
            release()
            imageView.visibility = View.GONE
            playerView.visibility = View.GONE
            hidePlaceholder()
            notifyComplete()
            onNoMedia?.invoke()
            return
        }
        // When hideImageWhileLoading is set, the image view starts hidden for images and video
        // alike.
        if (hideImageWhileLoading) {
            imageView.visibility = View.GONE
        }
        if (!adItem.isVideo) {
            Log.i("AdMediaBinder", "bind type=image isAnimated=" + isAnimated(assetUrl, adItem.contentType) + " ct=" + adItem.contentType + " url=" + assetUrl)
            isVideo = false
            release()
            playerView.visibility = View.GONE
            if (!hideImageWhileLoading) {
                imageView.visibility = View.VISIBLE
            }
            showPlaceholder()
            val animated = isAnimated(assetUrl, adItem.contentType)
            val builder = ImageRequest.Builder(imageView.context)
                .data(assetUrl)
                .target(imageView)
                .listener(AdImageLoadCallback(this, assetUrl, if (animated) 0 else 1))
                // The image view may be hidden while it loads, so the size comes from its frame.
                .size(ViewSizeResolver(imageView.parent as? View ?: imageView))
            // Corners are rounded only for a positive radius; a radius of 0 loads the image
            // unchanged.
            if (radius > 0f) {
                builder.transformations(RoundedCornersTransformation(radius))
            }
            if (animated) {
                // Animated images are never served from the memory cache, so they start anew.
                builder.memoryCachePolicy(CachePolicy.DISABLED)
            }
            loaderFor(imageView.context).enqueue(builder.build())
            return
        }

        Log.i("AdMediaBinder", "bind type=video url=$assetUrl")
        isVideo = true
        release()
        imageView.visibility = View.GONE
        playerView.visibility = View.VISIBLE
        playerView.useController = false
        // release() above always clears player, so each video bind builds a fresh player with the
        // configured mute and repeat settings.
        val exoPlayer = ExoPlayer.Builder(imageView.context).build()
        exoPlayer.volume = if (playerConfig.muted) 0f else 1f
        exoPlayer.repeatMode = if (playerConfig.repeatEnabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(playerListener)
        player = exoPlayer
        playerView.player = exoPlayer
        // A cache-backed source is used when the video cache exists. Otherwise the player's own
        // source factory builds one.
        val cache = VideoCacheManager.cache
        if (cache != null) {
            val source = ProgressiveMediaSource.Factory(VideoCacheManager.dataSourceFactory(cache))
                .createMediaSource(MediaItem.fromUri(assetUrl))
            exoPlayer.setMediaSource(source)
        } else {
            exoPlayer.setMediaItem(MediaItem.fromUri(assetUrl))
        }
        showPlaceholder()
        // Any earlier timeout is cancelled before the new one is posted for 15000 ms.
        cancelTimeout()
        val timeoutRunnable = Runnable {
            timeoutTask = null
            // The watchdog does nothing if completion was already reported or no video is in
            // progress.
            if (completionNotified || !isVideo) return@Runnable
            Log.e("AdMediaBinder", "video watchdog timeout after 15000ms, force idle url=$pendingUrl")
            giveUpVideo()
        }
        timeoutTask = timeoutRunnable
        mainHandler.postDelayed(timeoutRunnable, 15000L)
        // Prepare runs after the timeout is armed, so a slow prepare is still covered by it.
        exoPlayer.prepare()
    }

    /** A video that cannot play: the player goes, the placeholder image shows, the bind ends. */
    private fun giveUpVideo() {
        isVideo = false
        release()
        playerView.visibility = View.GONE
        resetImage(this)
        hidePlaceholder()
        notifyComplete()
        onNoMedia?.invoke()
    }

    fun cancelTimeout() {
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        // The field is cleared even when nothing was pending.
        timeoutTask = null
    }

    fun hidePlaceholder() {
        placeholderView?.visibility = View.GONE
    }

    fun showPlaceholder() {
        placeholderView?.visibility = View.VISIBLE
    }

    fun notifyComplete() {
        cancelTimeout()
        // onComplete runs at most once per bind. The timeout is cancelled on every call.
        if (!completionNotified) {
            completionNotified = true
            onComplete()
        }
    }

    /** Pauses video and stops an animated image; either may be absent. */
    fun pause() {
        player?.playWhenReady = false
        (imageView.drawable as? Animatable)?.stop()
    }

    /** When a player exists, only the video resumes. The drawable is restarted only when there is no player. */
    fun resume() {
        val p = player
        if (p != null) {
            p.playWhenReady = true
            return
        }
        (imageView.drawable as? Animatable)?.start()
    }

    /** Returns the binder to an idle state without touching the image view. */
    fun reset() {
        isVideo = false
        cancelTimeout()
        release()
        hidePlaceholder()
    }

    /**
     * Full teardown of the player. Afterwards player is null and the view is detached, so the next
     * video bind starts from scratch.
     */
    fun release() {
        player?.let {
            it.removeListener(playerListener)
            it.release()
        }
        playerView.player = null
        player = null
    }

    fun setVolume(on: Boolean) {
        player?.volume = if (on) 1f else 0f
    }

    companion object {
        @Volatile
        private var imageLoader: ImageLoader? = null

        /**
         * The shared loader, created once from the application context so it holds no activity.
         * Its animated decoder is ImageDecoder's from API 28 and the GIF decoder before.
         */
        @JvmStatic
        fun loaderFor(context: Context): ImageLoader {
            imageLoader?.let { return it }
            synchronized(this) {
                return imageLoader ?: ImageLoader.Builder(context.applicationContext)
                    .components { add(if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory() else GifDecoder.Factory()) }
                    .build().also { imageLoader = it }
            }
        }

        /** A placeholderRes of 0 means no placeholder, and the image view is then left as it is. */
        @JvmStatic
        fun resetImage(binder: AdMediaBinder) {
            if (binder.placeholderRes != 0) {
                binder.imageView.setImageResource(binder.placeholderRes)
                binder.imageView.visibility = View.VISIBLE
            }
        }

        /**
         * Case-insensitive substring match on either value. Any URL or content type containing
         * "gif" or "webp" counts, static WebP included.
         */
        @JvmStatic
        fun isAnimated(assetUrl: String, contentType: String): Boolean =
            contentType.contains("gif", true) || assetUrl.contains("gif", true) ||
                contentType.contains("webp", true) || assetUrl.contains("webp", true)
    }
}
