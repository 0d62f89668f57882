/*
 * Bundles several unrelated roles into one class told apart by an integer kind. It is an OkHttp
 * Dns that retries a failed system lookup once, and a window-insets listener that follows the
 * on-screen keyboard. Its companion adds static entry points that set up and hand out the Router.
 * It also holds preset instances and a lazily built kind-0 instance. initRouter must finish before
 * getRouter returns anything but null, and the router setup runs under ArkRouter's lock.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.altemex.router.api.core.LogisticsCenter
import com.at.welnonix.app.ArkApplication
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * kind is fixed at construction, and within this class only toString reads it.
 */
class WelnoNixHelper(
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener, Dns {

    constructor() : this(17)

    /**
     * Builds kind 10 whatever application is passed.
     */
    constructor(application: ArkApplication) : this(10)

    companion object {
        @JvmField
        var cachedInstance: WelnoNixHelper? = null

        @JvmField
        var sharedInstance: WelnoNixHelper? = null

        @JvmField
        val KIND_1: WelnoNixHelper = WelnoNixHelper(1)

        @JvmField
        val KIND_4: WelnoNixHelper = WelnoNixHelper(4)

        @JvmField
        val KIND_5: WelnoNixHelper = WelnoNixHelper(5)

        @JvmField
        val KIND_6: WelnoNixHelper = WelnoNixHelper(6)

        @JvmField
        val KIND_7: WelnoNixHelper = WelnoNixHelper(7)

        @JvmField
        val KIND_8: WelnoNixHelper = WelnoNixHelper(8)

        @JvmField
        val KIND_9: WelnoNixHelper = WelnoNixHelper(9)

        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(): WelnoNixHelper {
            // Locking on the class object makes concurrent first calls create one kind-0 instance,
            // and every later call returns that same object.
            synchronized(WelnoNixHelper::class.java) {
                if (cachedInstance == null) {
                    cachedInstance = WelnoNixHelper(0)
                }
                return cachedInstance!!
            }
        }

        // ===== 门面 =====

        /**
         * 获取 Router 实例（需先调用 init()）
         */
        @JvmStatic
        fun getRouter(): Router? {
            // Without a completed initRouter call this logs an error and returns null instead of
            // building a Router.
            if (!Router.initialized) {
                Logger2.error("Router::Init::Invoke init(context) first!")
                return null
            }

            // Double-checked creation: the unlocked check skips locking once the instance exists,
            // and the locked recheck stops two threads from both constructing one.
            if (Router.instance == null) {
                synchronized(Router::class.java) {
                    if (Router.instance == null) {
                        Router.instance = Router()
                    }
                }
            }
            return Router.instance
        }

        /**
         * 初始化 Router 框架
         */
        @JvmStatic
        fun initRouter(application: Application) {
            // Calls made after a completed init return at once, so the setup below is not
            // repeated.
            if (Router.initialized) return

            val lock = ArkRouter.lock
            val logger = ArkRouter.logger
            Router.logger = logger

            logger.info("Router init start")
            // The application, logistics setup, ready flag and main-thread handler are all set
            // inside ArkRouter's lock, so code taking that lock sees them together.
            synchronized(lock) {
                ArkRouter.application = application
                LogisticsCenter.init(application, ArkRouter.config)

                logger.info("Router init success!")
                ArkRouter.initialized = true
                ArkRouter.mainHandler = Handler(Looper.getMainLooper())
            }
            // Router's own flag, which getRouter checks, is set only after ArkRouter is ready.
            Router.initialized = true

            if (Router.initialized) ConfigHolder.initInterceptorService()
            Router.logger.info("Router init over.")
        }

        // ===== 工具 =====

        @JvmStatic
        fun hasAction(intent: Intent?, action: String): Boolean {
            // A null intent yields a null action, which cannot equal the non-null action argument,
            // so the result is false.
            return intent?.action == action
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the keyboard (IME) inset is used; with the keyboard hidden it is 0 and the margin
        // drops back to zero.
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomInset
        view.layoutParams = layoutParams
        // The insets are returned unconsumed so the rest of the view hierarchy still receives
        // them.
        return insets
    }

    /**
     * getAllByName can throw NullPointerException. Each attempt turns that into an
     * UnknownHostException carrying the original as cause, so callers see only the exception the
     * Dns contract allows.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // An UnknownHostException from this first attempt, including a wrapped NPE, lands in
            // the outer catch and triggers the one retry.
            try {
                return InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                val wrapped = UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
                throw wrapped
            }
        } catch (e: UnknownHostException) {
            // 系统 DNS 失败时等待 150ms 后重试一次
            Log.d("RetryDns", "system dns miss for $hostname, retry once after 150ms: ${e.message}")
            try {
                Thread.sleep(150)
            } catch (ie: InterruptedException) {
                // Restores the interrupt flag rather than dropping it; the retry still runs
                // straight away.
                Thread.currentThread().interrupt()
            }
            try {
                // This is the second and last attempt, and an UnknownHostException from it
                // propagates to the caller.
                return InetAddress.getAllByName(hostname).toList()
            } catch (npe: NullPointerException) {
                val wrapped = UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(npe) }
                throw wrapped
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 6 replaces the text; every other kind uses the default identity string.
            6 -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }
}
