/*
 * Implements libbox's LocalDNSTransport by running exchange and lookup over the current default
 * network, blocking the caller until each coroutine block finishes, and also carries several small
 * interface callbacks. The companion holds a lazily created shared instance that also opens the
 * package-named SharedPreferences, router start-up, cipher suite lookup, and debug-only logging to
 * logcat and a rotating trace file. getInstance must run before isFirstBoot, because prefs is
 * lateinit and is only assigned there. initRouter must run before getRouter, which throws
 * otherwise.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

import welnonix.libbox.ExchangeContext
import welnonix.libbox.LocalDNSTransport

import com.at.welnonix.app.ArkApplication
import com.altemex.router.api.core.LogisticsCenter

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

class CommDomainManager() : LocalDNSTransport, ma2, gh3, ak0, f51, r60 {

    constructor(id: Int) : this()

    companion object {
        private const val TAG = "CommDomain"

        // Assigned once, inside getInstance under the companion lock.
        var instance: CommDomainManager? = null

        // Reading this before getInstance has run throws UninitializedPropertyAccessException.
        lateinit var prefs: SharedPreferences

        var secondaryInstance: CommDomainManager? = null

        val instanceA = CommDomainManager(0)

        val instanceB = CommDomainManager(0)

        val instanceC = CommDomainManager(0)

        val instanceD = CommDomainManager(0)

        val instanceE = CommDomainManager(0)

        val instanceF = CommDomainManager(0)

        val instanceG = CommDomainManager(0)

        // The whole method is synchronized on the companion, so concurrent first calls still
        // create one instance; later calls return it and ignore their context.
        @Synchronized
        fun getInstance(context: Context): CommDomainManager {
            if (instance == null) {
                val created = CommDomainManager(0)
                prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                instance = created
            }
            return instance!!
        }

        // Always builds a new xx for the name and puts it in the shared xx.d map, replacing any
        // entry with that name.
        fun registerCipherSuite(manager: CommDomainManager, javaName: String): xx {
            val suite = xx(javaName)
            xx.d.put(javaName, suite)
            return suite
        }

        // Does nothing once Router.initialized is set. The core fields are assigned inside
        // RouterCore.lock, and the flag is set after the lock is released, just before the
        // after-init hooks run.
        fun initRouter(application: ArkApplication) {
            if (!Router.initialized) {
                val lock = RouterCore.lock
                val logger = RouterCore.defaultLogger
                Router.logger = logger
                logger.info("Router init start")
                synchronized(lock) {
                    RouterCore.application = application
                    LogisticsCenter.init(application, RouterCore.executor)
                    logger.info("Router init success!")
                    RouterCore.hasInit = true
                    RouterCore.mainHandler = Handler(Looper.getMainLooper())
                }
                Router.initialized = true
                if (Router.initialized) {
                    RouterHooks.afterInit()
                }
                Router.logger.info("Router init over.")
            }
        }

        // Returns true when firstBoot was never written; it locks on prefs, so getInstance must
        // already have set it.
        fun isFirstBoot(): Boolean? {
            synchronized(prefs) {
                return prefs.getBoolean("firstBoot", true)
            }
        }

        // Returns cw unchanged when it is already a yd0. Otherwise bl is false unless cw.p0().a()
        // is a du3 or cw is an a62. An eu3 whose w is false gives true. In the remaining cases,
        // flag together with du3 defers to pu3.e, and anything else uses the negated l64.C check.
        // Only a true bl yields a new yd0.
        fun wrapAsCandidate(
            cw: cw3,
            flag: Boolean,
        ): yd0? {
            if (cw is yd0) {
                return cw
            }
            cw.p0()
            val bl: Boolean
            if (cw.p0().a() !is du3 && cw !is a62) {
                bl = false
            } else {
                val eu = cw.p0().a() as? eu3
                bl = if (eu == null || eu.w) {
                    if (flag && cw.p0().a() is du3) {
                        pu3.e(cw)
                    } else {
                        !l64.C(tb2.r(false, null, 24), r80.H(cw), jt3.b)
                    }
                } else {
                    true
                }
            }
            if (bl) {
                // For a jt0, q91.c runs on the p0 results of both m and n before wrapping.
                if (cw is jt0) {
                    q91.c(cw.m.p0(), cw.n.p0())
                }
                return yd0(r80.H(cw).w0(false), flag)
            }
            return null
        }

        // Double-checked creation under the Router class lock, so concurrent callers share one
        // Router; throws RouterInitException until initRouter has set Router.initialized.
        fun getRouter(): Router {
            if (Router.initialized) {
                if (Router.instance == null) {
                    synchronized(Router::class.java) {
                        if (Router.instance == null) {
                            Router.instance = Router(0)
                        }
                    }
                }
                return Router.instance!!
            }
            throw RouterInitException("Router::Init::Invoke init(context) first!")
        }

        // Like logInfo and logWarning, does nothing unless DebugConfig.enabled; otherwise it tags
        // the message and sends it to AppLogger and to logCommDomain with its level letter.
        fun logError(place: String) {
            if (!DebugConfig.enabled) {
                return
            }
            val message = "[$TAG] $place"
            AppLogger.error(message)
            logCommDomain(message, "E")
        }

        // The level letter picks the logcat call: W for warn, E for error and anything else for
        // info. The file line holds a timestamp, the letter and the masked message.
        fun logCommDomain(mask: String, com: String) {
            val tag = "CommDomain"
            when (com) {
                "W" -> Log.w(tag, mask)
                "E" -> Log.e(tag, mask)
                else -> Log.i(tag, mask)
            }
            // File failures are swallowed, so a missing directory or a full disk does not reach
            // the caller.
            try {
                val logDir = File(AppGlobals.getContext().filesDir, "app_logs")
                logDir.mkdirs()
                val logFile = File(
                    logDir,
                    "comm_domain_trace.log",
                )
                logFile.appendText(
                    "${
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss.SSS",
                            Locale.US,
                        ).format(Date())
                    } $com ${LogMasker.mask(mask)}\n",
                )
                // rotate once the trace grows past 512 KiB
                if (logFile.length() > 524288L) {
                    // Only one backup is kept: the current trace overwrites the .bak copy and is
                    // then emptied.
                    val backupFile = File(logDir, "comm_domain_trace.log.bak")
                    logFile.copyTo(backupFile, overwrite = true)
                    logFile.writeText("")
                }
            } catch (e: Throwable) {
            }
        }

        fun logInfo(place: String) {
            if (!DebugConfig.enabled) {
                return
            }
            val message = "[$TAG] $place"
            AppLogger.info(message, null)
            logCommDomain(message, "I")
        }

        fun logWarning(place: String) {
            if (!DebugConfig.enabled) {
                return
            }
            val message = "[$TAG] $place"
            AppLogger.warn(message, null)
            logCommDomain(message, "W")
        }
    }

    override fun a() {
    }

    override fun b(
        o: yj0,
        reqd: sv0,
    ): jl3? {
        // Returns null when reqd.s is null, otherwise a new jl3 built from fixed arguments; f
        // applies the same null test.
        if (reqd.s == null) return null
        return jl3(16, wj0(bw3(), 6001))
    }

    override fun c(
        p1: yj0,
        p2: sv0,
    ): os {
        return os.n
    }

    override fun d() {
    }

    override fun e(
        looper: Looper,
        status: di2,
    ) {
    }

    /**
     * Blocks the calling transport thread until ExchangeBlock finishes on the default network;
     * with no default network, error throws IllegalStateException.
     */
    override fun exchange(
        context: ExchangeContext,
        request: ByteArray,
    ) {
        val iface: Network? = DefaultNetworkMonitor.defaultNetwork
        if (iface != null) {
            runBlocking(block = ExchangeBlock(context, iface, request, null, 7))
            return
        }
        error("missing default interface")
    }

    /**
     * 1 when p1.s is set, 0 otherwise.
     */
    override fun f(p1: sv0): Int {
        if (p1.s != null) {
            return 1
        }
        return 0
    }

    /**
     * Only the denied list, z and requestCode are passed on to ui0.f.
     */
    override fun g(
        activity: Activity,
        grantedPermissions: ArrayList<Any>,
        deniedPermissions: ArrayList<Any>,
        z: Boolean,
        requestCode: db2?,
    ) {
        ui0.f(deniedPermissions, z, requestCode)
    }

    override fun get(): String {
        if (l64.p.length > 0) {
            return l64.p
        }
        return ""
    }

    override fun i(
        activity: Activity,
        grantedPermissions: ArrayList<Any>,
        deniedPermissions: ArrayList<Any>,
        z: Boolean,
        dispatcher: db2?,
    ) {
        // Without a dispatcher nothing happens; otherwise the denied list and z go to its h
        // method.
        if (dispatcher == null) return
        dispatcher.h(deniedPermissions, z)
    }

    /**
     * Follows the same pattern as exchange: it blocks on LookupBlock for the domain and network
     * type over the default network, or throws when there is none.
     */
    override fun lookup(
        context: ExchangeContext,
        networkType: String,
        domain: String,
    ) {
        val iface = DefaultNetworkMonitor.defaultNetwork
        if (iface != null) {
            runBlocking(block = LookupBlock(iface, domain, context, networkType, null, 10))
            return
        } else {
            error("missing default interface")
        }
    }

    /**
     * Looks up a cached suite under this object's lock. On a miss it retries with the TLS_/SSL_
     * prefix swapped, for example TLS_RSA_WITH_AES_128_CBC_SHA becomes
     * SSL_RSA_WITH_AES_128_CBC_SHA, and builds a new xx only if neither name exists. A name with
     * neither prefix goes straight to a new xx. The result is cached under the requested name, so
     * the next call finds it directly.
     */
    fun getCipherSuite(s: String): xx {
        return synchronized(this) {
            var ciphers = xx.d[s]
            if (ciphers == null) {
                // try the same suite under the other prefix
                val tlsName = when {
                    s.startsWith("TLS_") -> "SSL_" + s.substring(4)
                    s.startsWith("SSL_") -> "TLS_" + s.substring(4)
                    else -> s
                }
                ciphers = xx.d[tlsName]
                if (ciphers == null) {
                    ciphers = xx(s)
                }
                xx.d[s] = ciphers
            }
            ciphers
        }
    }

    /**
     * Sets the view's bottom margin to the d value of insets.a.i(8) and returns the insets
     * unchanged. The layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    override fun onApplyWindowInsets(v: View, insets: q54): q54 {
        val bottom = insets.a.i(8).d
        val bottomMarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        bottomMarginLayoutParams.bottomMargin = bottom
        v.layoutParams = bottomMarginLayoutParams
        return insets
    }

    /**
     * True on Android 10 (API 29) and later.
     */
    override fun raw(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
