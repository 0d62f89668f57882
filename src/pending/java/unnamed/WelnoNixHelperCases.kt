package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.at.welnonix.app.ArkApplication
import com.altemex.router.api.core.LogisticsCenter
import com.squareup.moshi.JsonAdapter
import java.util.ArrayList

// The members of the merged WelnoNixHelper that wait; its built part (the kind constructors and
// instances, getInstance, getRouter, initRouter (RouterCore.afterInit being the first
// commit's ConfigHolder.initInterceptorService), hasAction, the window-insets listener as AndroidX's
// OnApplyWindowInsetsListener, the retrying system DNS as OkHttp's Dns, toString's kind 6) is in
// src/main/java/unnamed/WelnoNixHelper.kt. They join it when what they name exists:
// - wrapListValue, toValue: f02, g02, kk2, t, bh, u40, vu3, or, n73, c91, pq1, ix, oo, kh3, k92 (no file);
// - resolveSaveable: gw3, yd0, hu3, b62, iu3, tu3, q64, ub2, s80, mt3, jt0 (no file);
// - newCipherSuite, getCipherSuite: yx and its map yx.d (no file; OkHttp's CipherSuite keeps its map private);
// - get (kinds 1 and default): the interface ih3 (no file) and q64.p (no file);
// - g, i, b, c, a, e: the interfaces f51 and s60, ei2, sv0, yj0, ll3 (kind 16), wj0, fw3, ps (no file);
// - f, h (permission results): the interface fj0, eb2, ui0 (no file).
class WelnoNixHelperCases(
    @JvmField val kind: Int
) : ih3, fj0, f51, s60 {

    companion object {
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
        }    }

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

    override fun c(dispatcher: yj0?, format: sv0): ps {
        return ps.n
    }

    override fun a() {}

    override fun e() {}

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
