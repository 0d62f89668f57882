/*
 * Resolves host names for OkHttp with the platform resolver, and keeps process-wide helpers in its
 * companion: a lazily created singleton that also loads the app's SharedPreferences, response and
 * header utilities, and a two-attempt port probe. getInstance must run before isFirstBoot, because
 * getInstance is the only place that assigns the lateinit prefs. The seven named helper fields are
 * separate CommDomain objects made when the companion loads, and none of them is the object held
 * in instance.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.widget.ImageView
import welnonix.libbox.ExchangeContext
import welnonix.libbox.LocalDNSTransport
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Objects
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dns
import okhttp3.Response

@Suppress("UNUSED_PARAMETER")
class CommDomain : Dns {

            /**
             * Returns every address the platform resolver finds. An UnknownHostException from
             * getAllByName passes through unchanged; only a NullPointerException is rewrapped, so
             * callers see the exception type the Dns interface declares.
             */
            override fun lookup(hostname: String): List<InetAddress> {
                try {
                    return InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    val failure = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    // The NullPointerException is kept as the cause so its stack trace stays
                    // attached to the rethrown exception.
                    failure.initCause(e)
                    throw failure
                }
            }

            companion object {
                /**
                 * Stays null until the first getInstance call, which is the only place that writes
                 * it, under the companion's lock.
                 */
                @JvmField
                var instance: CommDomain? = null

                /**
                 * Assigned only by getInstance; reading it before that call throws
                 * UninitializedPropertyAccessException.
                 */
                lateinit var prefs: SharedPreferences
                @JvmField val dnsHelper: CommDomain = CommDomain()
                @JvmField val codecHelper: CommDomain = CommDomain()
                @JvmField val networkHelper: CommDomain = CommDomain()
                @JvmField val clipboardHelper: CommDomain = CommDomain()
                @JvmField val sessionHelper: CommDomain = CommDomain()
                @JvmField val fileHelper: CommDomain = CommDomain()
                @JvmField val urlHelper: CommDomain = CommDomain()

                /**
                 * Works on a response. A null response, or one whose body is null, comes back as
                 * the same object. Otherwise a copy is built with newBuilder, its body set to null
                 * and returned, and the passed response is not changed.
                 */
                @JvmStatic
                fun clearRequestBody(response: Response?): Response? {
                    var result = response
                    if (result?.body != null) {
                        val builder = result.newBuilder()
                        builder.body(null)
                        result = builder.build()
                    }
                    return result
                }

                // Runs the probe under a timeout and tries once more when the first attempt yields nothing.
                @JvmStatic
                suspend fun retryWithDelay(
                    port: Int,
                    timeoutMillis: Long,
                    context: Context,
                    host: String,
                ): Int? {
                    // Each attempt gets the full timeout, so with a timeoutMillis of 2000 the call
                    // can take up to about 4000 ms. A timeout and a null result from the probe
                    // both count as failure and start the second try; null comes back only if both
                    // attempts fail.
                    var result: Int? = withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
                        PortProbeBlock(host, port, context, timeoutMillis, null)(this)
                    }
                    if (result == null) {
                        result = withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
                            PortProbeBlock(host, port, context, timeoutMillis, null)(this)
                        }
                    }
                    return result
                }

                /**
                 * Compares without regard to case against eight header names. "keep-alive" gives
                 * false and "Content-Type" gives true. Null gives true, because equals with a null
                 * argument is false for every name.
                 */
                @JvmStatic
                fun isNotHopByHopHeader(name: String?): Boolean {
                    return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true) && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true) && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true) && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)
                }

                @JvmStatic
                @Synchronized
                fun getInstance(
                    context: Context,
                ): CommDomain {
                    // The Synchronized annotation lets only one caller at a time run this check
                    // and create, so a single instance is made; later calls ignore their context.
                    if (instance == null) {
                        val createInstance = CommDomain()
                        // The preferences file is named after the app's package name.
                        val sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                        prefs = sharedPreferences
                        instance = createInstance
                    }
                    return instance!!
                }

                @JvmStatic
                fun isFirstBoot(): Boolean {
                    val lock = prefs
                    // A missing key counts as a first boot, so a fresh install returns true. The
                    // read is synchronized on the same preferences object.
                    return synchronized(lock) { prefs.getBoolean("firstBoot", true) }
                }
            }
        }
