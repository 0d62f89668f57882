/*
 * Gives one object several callback roles, fixed by the constructor that built it. It can report
 * OkHttp chunk responses to a ChunkResultSink, act as a StringIterator over a plain Iterator, or
 * pass inset sizes to SplashActivity. The (host, url) constructor instead checks a development
 * base URL and keeps the HttpUrl, or null, for hasNewEndpoint. Each role method casts target
 * without a check, so it may only be called on an instance built for that role.
 */
package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import welnonix.libbox.StringIterator
import com.at.welnonix.main.ui.splash.SplashActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

/**
 * Shared callback and helper holder; [kind] selects which role an instance plays and
 * [target] holds the object that role works on.
 */
class DispatchHandler : StringIterator, OnApplyWindowInsetsListener, Callback {

    /**
     * Set by each constructor: 19 for the URL check, 8 for the iterator and 24 for the chunk sink;
     * the other two constructors take it from the caller.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(host: String, url: String) {
        kind = 19
        // Only loopback and private-network addresses are accepted, and only for dev/local environments.
        target = run {
            val trimmedUrl = url.trim()
            val httpUrl = trimmedUrl.toHttpUrlOrNull() ?: return@run null

            val trimmedHost = host.trim()
            // The host argument gates the whole check: "local-test" passes, while "prod" gives
            // null whatever url holds.
            val isDevHost = trimmedHost.contains("dev") || trimmedHost.contains("local")
            if (!isDevHost) return@run null

            when {
                httpUrl.host == "localhost" || httpUrl.host == "::1" -> httpUrl
                else -> {
                    val parts = httpUrl.host.split('.')
                    val octets = ArrayList<Int>(parts.size)
                    for (part in parts) {
                        octets.add(part.toIntOrNull() ?: return@run null)
                    }
                    if (octets.size == 4) {
                        if (octets.any { it !in 0..255 }) return@run null
                        when {
                            octets[0] == 127 || octets[0] == 10 || (octets[0] == 192 && octets[1] == 168) -> return@run httpUrl
                            octets[0] == 172 && octets[1] in 16..31 -> return@run httpUrl
                        }
                    }
                    null
                }
            }
        }
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(c: Char, kind: Int) {
        this.kind = kind
        this.target = null
    }

    constructor(iterator: Iterator<*>) {
        kind = 8
        target = iterator
    }

    constructor(dl: AptabaseTracker, sink: ChunkResultSink) {
        kind = 24
        target = sink
    }

    fun hasNewEndpoint(list: List<String>, s: String): Boolean {
        val isListed = containsEndpoint(list, s)
        return isListed && run {
            val httpUrl2 = s.trim().toHttpUrlOrNull() ?: return@run false
            val httpUrl = target as HttpUrl?
            httpUrl == null || httpUrl2.scheme != httpUrl.scheme || httpUrl2.host != httpUrl.host || httpUrl2.port != httpUrl.port
        }
    }

    override fun len() = 0

    companion object {
        @JvmStatic
        fun containsEndpoint(list: List<String>, url: String): Boolean {
            val httpUrl = url.trim().toHttpUrlOrNull() ?: return false

            return list.any { endpoint ->
                val endpointUrl = endpoint.trim().toHttpUrlOrNull()
                when {
                    endpointUrl == null || endpointUrl.host != httpUrl.host -> false
                    endpointUrl.port != httpUrl.port -> false
                    else -> true
                }
            }
        }
    }

    override fun onFailure(kq: Call, e: IOException) {
        AppLog.log("dl3", "onFailure: ${e.message}")
        target.let { uploadTask ->
            uploadTask as ChunkResultSink
            uploadTask.report(false)
        }
    }

    override fun onResponse(kq: Call, lx: Response) {
        val sink = target as ChunkResultSink
        // Only a successful 200 reports true; 206, any other code and any exception while handling
        // report false. close() in finally releases the response on every branch.
        try {
            val isSuccessful = lx.isSuccessful
            val code = lx.code
            when {
                isSuccessful && code == 200 -> {
                    AppLog.log("dl3", "onSuccess: response code=$code")
                    sink.report(true)
                }

                code == 206 -> {
                    sink.report(false)
                    AppLog.log("dl3", "onResponse: received 206 Partial Content, counted as failed chunk")
                }

                else -> {
                    sink.report(false)
                    AppLog.log("dl3", "onResponse: response code=$code")
                }
            }
        } catch (e: Exception) {
            AppLog.log("dl3", "onResponse error: ${e.message}")
            sink.report(false)
        } finally {
            lx.close()
        }
    }

    /**
     * A non-String element fails the cast here.
     */
    override fun next() = (target as Iterator<*>).next() as String

    override fun hasNext() = (target as Iterator<*>).hasNext()

    override fun onApplyWindowInsets(view: View, u: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as SplashActivity
        // The top and bottom insets are stored on the activity before layoutAdViews is called, and
        // u is returned as received.
        val insets = u.getInsets(519)
        activity.topOffset = insets.top
        activity.bottomInset = insets.bottom
        activity.layoutAdViews()
        return u
    }

}
