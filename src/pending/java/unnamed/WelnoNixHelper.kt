package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.at.welnonix.app.ArkApplication
import com.at.welnonix.export.marketing.entity.AdItem
import com.altemex.router.api.core.LogisticsCenter
import com.squareup.moshi.JsonAdapter
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import kotlin.random.Random

class WelnoNixHelper(
    @JvmField val kind: Int
) : ih3, fj0, na2, ak0, f51, s60 {

    constructor() : this(17)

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
            // The lock makes concurrent first callers share one kind-0 instance.
            synchronized(WelnoNixHelper::class.java) {
                if (cachedInstance == null) {
                    cachedInstance = WelnoNixHelper(0)
                }
                return cachedInstance!!
            }
        }

        // ===== 值包装 =====

        @JvmStatic
        fun wrapListValue(list: List<*>, elementDesc: f02?, elementType: kk2): bh {
            val mappedList = ArrayList<u40>()
            for (item in list.toList()) {
                // Elements that toValue cannot map are skipped, so the result can be shorter than
                // list.
                toValue(null, item)?.let { mappedList.add(it) }
            }
            return if (elementDesc != null) {
                vu3(mappedList, elementDesc.h().q(elementType))
            } else {
                bh(mappedList, t(9, elementType))
            }
        }

        @JvmStatic
        fun toValue(fieldDesc: g02?, obj: Any?): u40? {
            // Unsupported types give null, and wrapListValue drops them. A null obj still yields a
            // value.
            return when (obj) {
                is Byte    -> or(obj)
                is Short   -> n73(obj)
                is Int     -> c91(obj)
                is Long    -> pq1(obj)
                is Char    -> ix(obj)
                is Float   -> oo(obj)
                is Double  -> oo(obj)
                is Boolean -> oo(obj)
                is String  -> kh3(obj)
                is ByteArray    -> wrapListValue(obj.toList(), fieldDesc, kk2.BYTE)
                is ShortArray   -> wrapListValue(obj.toList(), fieldDesc, kk2.SHORT)
                is IntArray     -> wrapListValue(obj.toList(), fieldDesc, kk2.INT)
                is LongArray    -> wrapListValue(obj.toList(), fieldDesc, kk2.LONG)
                is CharArray    -> wrapListValue(obj.toList(), fieldDesc, kk2.CHAR)
                is FloatArray   -> wrapListValue(obj.toList(), fieldDesc, kk2.FLOAT)
                is DoubleArray  -> wrapListValue(obj.toList(), fieldDesc, kk2.DOUBLE)
                is BooleanArray -> wrapListValue(obj.toList(), fieldDesc, kk2.BOOLEAN)
                null -> k92(null)
                else -> null
            }
        }

        // ===== 门面 =====

        /**
         * 获取 Router 实例（需先调用 init()）
         */
        @JvmStatic
        fun getRouter(): Router? {
            // Before initRouter has run this returns null instead of creating an instance.
            if (!Router.initialized) {
                Logger2.error("Router::Init::Invoke init(context) first!")
                return null
            }

            // Double-checked creation means only the first caller after init builds the Router.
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
        fun initRouter(application: ArkApplication) {
            // A second call returns at once, so init runs at most once once the flag is set.
            if (Router.initialized) return

            val lock = ArkRouter.lock
            val logger = ArkRouter.logger
            Router.logger = logger

            logger.info("Router init start")
            synchronized(lock) {
                ArkRouter.application = application
                LogisticsCenter.init(application, ArkRouter.config)

                logger.info("Router init success!")
                ArkRouter.initialized = true
                ArkRouter.mainHandler = Handler(Looper.getMainLooper())
            }
            // Router.initialized is set only after the locked ArkRouter setup completes, so
            // afterInit runs after LogisticsCenter.init.
            Router.initialized = true

            if (Router.initialized) RouterCore.afterInit()
            Router.logger.info("Router init over.")
        }

        // ===== 工具 =====

        @JvmStatic
        fun hasAction(intent: Intent?, action: String): Boolean {
            return intent?.action == action
        }

        @JvmStatic
        fun resolveSaveable(
            type: gw3,
            useCache: Boolean
        ): yd0? {
            // A value that is already yd0 is returned as is, without any checks.
            if (type is yd0) return type
            type.p0()
            val needsReturn: Boolean
            if (type.p0().a() !is hu3 && type !is b62) {
                needsReturn = false
            } else {
                val firstFqName = type.p0().a()
                val typeParameter = firstFqName as? iu3
                needsReturn = if (typeParameter == null || typeParameter.w) {
                    if (useCache && type.p0().a() is hu3) {
                        tu3.e(type)
                    } else {
                        !q64.C(
                            ub2.r(false, null, 24),
                            s80.H(type),
                            mt3.b
                        )
                    }
                } else {
                    true
                }
            }
            if (needsReturn) {
                if (type is jt0) {
                    // 上下界的构造器应一致（结果未使用）
                    type.m.p0() == type.n.p0()
                }
                return yd0(
                    s80.H(type).withNullability(false),
                    useCache
                )
            }
            return null
        }

        // ===== 加密套件 =====

        @JvmStatic
        fun newCipherSuite(owner: WelnoNixHelper, javaName: String): yx {
            return yx(javaName).also {
                // Registering under javaName replaces any entry already stored under that name.
                yx.d[javaName] = it
            }
        }
    }

    override fun get(): String {
        return when (kind) {
            1 -> {
                val adapter: JsonAdapter<*> = UserSessionManager.entitlementAdapter
                AppRuntime.getInstance().value()
            }
            else -> {
                if (q64.p.length > 0) q64.p else ""
            }
        }
    }

    override fun g(looper: Looper, id: ei2) {}

    override fun f(activity: Activity, requested: ArrayList<*>, result: ArrayList<*>, complete: Boolean, callback: eb2?) {
        ui0.f(result, complete, callback)
    }

    override fun onApplyWindowInsets(view: View, insets: u54): u54 {
        val bottomInset = insets.a.i(8).d
        // This cast throws if the view's layout params are not MarginLayoutParams.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomInset
        view.layoutParams = layoutParams
        // The insets are returned as received, so later listeners see the same values.
        return insets
    }

    override fun i(format: sv0): Int {
        // This agrees with b, which returns null exactly when format.s is null.
        return if (format.s != null) 1 else 0
    }

    override fun b(dispatcher: yj0?, format: sv0): ll3? {
        if (format.s == null) return null
        return ll3(16, wj0(fw3(), 6001))
    }

    override fun h(activity: Activity, requested: ArrayList<*>, result: ArrayList<*>, complete: Boolean, callback: eb2?) {
        callback ?: return
        callback.h(result, complete)
    }

    override fun d(hostname: String): List<InetAddress> {
        try {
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
                // One retry follows after 150 ms. If the sleep is interrupted, the flag is
                // restored and the retry runs at once. A second failure propagates.
                Thread.sleep(150)
            } catch (ie: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            try {
                return InetAddress.getAllByName(hostname).toList()
            } catch (npe: NullPointerException) {
                val wrapped = UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(npe) }
                throw wrapped
            }
        }
    }

    override fun c(dispatcher: yj0?, format: sv0): ps {
        return ps.n
    }

    override fun a() {}

    override fun e() {}

    override fun toString(): String {
        return when (kind) {
            6 -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }

    @Synchronized
    fun getCipherSuite(td: String): yx {
        val map = yx.d
        var value = map[td]
        if (value == null) {
            val canonicalTd = when {
                // A miss is retried under the other prefix. For example,
                // "TLS_RSA_WITH_AES_128_CBC_SHA" is looked up as "SSL_RSA_WITH_AES_128_CBC_SHA".
                td.startsWith("TLS_", false) -> "SSL_" + td.substring(4)
                else -> if (td.startsWith("SSL_", false)) "TLS_" + td.substring(4) else td
            }
            value = map[canonicalTd]
            if (value == null) value = yx(td)
            // The result is stored under the name as requested, so the next lookup of td hits
            // directly.
            map[td] = value
        }
        return value
    }
}
