/*
 * Gathers several callback roles in one class. The DNS exchange and lookup methods hand work to
 * background blocks on the default network, and the codec list queries mostly delegate to
 * MediaCodecList. There are also permission result forwarding, a visibility error hook and a
 * supplier of a configured value. The companion holds standalone helpers: a check on .class names
 * in paths, Bundle list serialization into Parcel bytes, environment choice from an override or
 * the API host, and tagged logging that also appends to a size-capped trace file. It also parses
 * URLs from text or a File and loads images through one shared loader, built lazily and kept in
 * ImageLoaderHolder under its lock.
 */
package unnamed

// The parts of the merged CommDomain that wait; its built part (OkHttp's Dns lookup, the singleton
// and helper instances, clearRequestBody on OkHttp's Response, isNotHopByHopHeader, isFirstBoot,
// retryWithDelay with its probeLatency as PortProbeBlock) is in src/main/java/unnamed/CommDomain.kt.
// They join it when what they name exists:
// - LocalDNSTransport (exchange, lookup, raw): ExchangeBlock, LookupBlock (no file),
//   CoroutineBuilders.runTask (no member); DefaultNetworkHolder (no file) reads like the built
//   DefaultNetworkListener.network;
// - CodecListSource (getCodecCount, getCodecInfoAt, isFeatureSupported/Required,
//   secureDecodersExplicit): no file; it is media3's MediaCodecUtil.MediaCodecListCompat, which is
//   package-private;
// - onNetworkChanged: CodecSupport (no file) and the interface that declares it;
// - PermissionFlow (notifyResult, notifyDenied): PermissionFlow, PermissionDialogs (no file),
//   RequestCallback.onGranted (no member);
// - VisibilityErrorReporter (reportCannotInferVisibility): no file; it is kotlin-reflect's
//   ErrorReporter (DescriptorNode its CallableMemberDescriptor), whose reportIncompleteHierarchy this
//   file does not have;
// - ValueSupplier (get) and resolveEnvironment: ValueSupplier, Environment, StringSlices (no file),
//   AppConfig.sharedValue/apiBaseUrl (no file; the first commit gives no values for them);
// - isJsonText: ObjectOrNull (no file);
// - isNotClassResource, parseFileUrl, parseUrl: UrlNode, Url, DataBuffer, ByteSequence,
//   StringMatching (no file; Okio's Path keeps bytes and its parser internal);
// - serializeToBytes: ItemList, IndexedFunction (no file);
// - logWarning, logError, logInfo, writeTraceLog: LogSanitizer, FileOps, CharsetHolder (no file),
//   Logger3.warn (no member), Logger3.error with one argument (the built network classes log
//   through CommDomainLog, which logs always and writes no trace file, where logInfo logs only
//   with FileWriteConfig.enabled and also appends to app_logs/comm_domain_trace.log);
// - loadImage: ImageLoaderHolder (no file; the built shared Coil loader is AdMediaBinder's, through
//   loaderFor); ImageFetcher, ContextHolder and ImageRequestBuilder (pending) read as Coil's
//   ImageLoader, ImageLoader.Builder and ImageRequest.Builder. Nothing calls it.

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

class CommDomainCases : LocalDNSTransport, CodecListSource, PermissionFlow, VisibilityErrorReporter, ValueSupplier {

            /**
             * True only for an ObjectOrNull instance. A null sequence or a plain string gives
             * false, because is checks the runtime type, not the text.
             */
            fun isJsonText(sequence: CharSequence?): Boolean {
                return sequence is ObjectOrNull
            }

            /**
             * Both arguments are ignored; a network change causes nothing here.
             */
            override fun onNetworkChanged(callback: CodecSupport?, interceptorType: ArrayList<*>?) {
            }

            /**
             * Only grantedList and allGranted reach the callback, and activity and permissions are
             * unused. With a null callback the result is dropped without any error.
             */
            override fun notifyResult(activity: Activity?, permissions: ArrayList<*>?, grantedList: ArrayList<*>?, allGranted: Boolean, callback: RequestCallback?) {
                if (callback == null) {
                    return
                }
                callback.onGranted(grantedList, allGranted)
            }

            /**
             * Unlike notifyResult, there is no null check here: deniedList, the permanent flag and
             * the callback, which may be null, go straight to PermissionDialogs.handleDenied.
             */
            override fun notifyDenied(activity: Activity?, permissions: ArrayList<*>?, deniedList: ArrayList<*>?, permanentlyDenied: Boolean, callback: RequestCallback?) {
                PermissionDialogs.handleDenied(deniedList, permanentlyDenied, callback)
            }

            /**
             * index should lie in 0 until getCodecCount(), which reads from the same static
             * MediaCodecList.
             */
            override fun getCodecInfoAt(index: Int): MediaCodecInfo {
                return MediaCodecList.getCodecInfoAt(index)
            }

            /**
             * capabilities is ignored, and matching is exact and case-sensitive.
             * ("secure-playback", "video/avc") gives true, while ("secure-playback", "video/hevc")
             * or ("Secure-Playback", "video/avc") gives false.
             */
            override fun isFeatureSupported(feature: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
                return "secure-playback" == feature && "video/avc" == mimeType
            }

            /**
             * Always false, so no feature is ever reported as required, whatever the arguments.
             */
            override fun isFeatureRequired(feature: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
                return false
            }

            override fun getCodecCount(): Int {
                return MediaCodecList.getCodecCount()
            }

            override fun secureDecodersExplicit(): Boolean {
                return false
            }

            /**
             * Throws IllegalArgumentException naming the descriptor parameter when descriptor is
             * null; a non-null descriptor returns without doing anything.
             */
            override fun reportCannotInferVisibility(descriptor: DescriptorNode?) {
                if (descriptor == null) {
                    throw IllegalArgumentException(
                        String.format(
                            "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                            "descriptor",
                            "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter\$1",
                            "reportCannotInferVisibility",
                        )
                    )
                }
            }

            /**
             * Returns AppConfig.sharedValue when it has at least one character, and an empty
             * string otherwise.
             */
            override fun get(): String {
                if (AppConfig.sharedValue.length > 0) {
                    return AppConfig.sharedValue
                }
                return ""
            }

            override fun exchange(context: ExchangeContext, message: ByteArray) {
                // The default network is read once. If it is present, the exchange goes to
                // CoroutineBuilders.runTask and this method returns without waiting for it;
                // otherwise error throws IllegalStateException with the message below.
                val defaultNetwork: Network? = DefaultNetworkHolder.network
                if (defaultNetwork != null) {
                    CoroutineBuilders.runTask(ExchangeBlock(context, defaultNetwork, message, null, 7))
                    return
                }
                error("missing default interface")
            }

            override fun lookup(context: ExchangeContext, network: String, domain: String) {
                val defaultNetwork: Network? = DefaultNetworkHolder.network
                if (defaultNetwork != null) {
                    // Same pattern as exchange. LookupBlock takes the Network first and the
                    // network name string later, so the two network arguments must not be swapped.
                    CoroutineBuilders.runTask(LookupBlock(defaultNetwork, domain, context, network, null, 9))
                    return
                }
                error("missing default interface")
            }

            override fun raw(): Boolean {
                // True from API level 29 upward, false on older devices.
                return Build.VERSION.SDK_INT >= 29
            }

            companion object {
                /**
                 * Judges by the last path segment. It searches for Url.primarySeparator and, if
                 * none is found, Url.secondarySeparator, then keeps the bytes after the last
                 * match. With no separator, a two-byte path that has a drive letter gets an empty
                 * name. The result is false only when the name ends with .class ignoring case: a
                 * last segment "Foo.CLASS" gives false and "Foo.kt" gives true.
                 */
                @JvmStatic
                fun isNotClassResource(path: UrlNode): Boolean {
                    var name = path.bytes
                    var index = ByteSequence.lastIndexOf(name, Url.primarySeparator)
                    if (index == -1) {
                        // This second search also reads path.bytes, which still equals name at
                        // this point.
                        index = ByteSequence.lastIndexOf(path.bytes, Url.secondarySeparator)
                    }
                    if (index != -1) {
                        name = ByteSequence.substringDefault(name, index + 1, 0, 2)
                    } else if (path.driveLetter() != null && name.size() == 2) {
                        name = ByteSequence.empty
                    }
                    return !StringMatching.endsWith(name.utf8(), ".class", true)
                }

                @JvmStatic
                fun serializeToBytes(data: ItemList, timestamp: Long): ByteArray {
                    // Each item is mapped through IndexedFunction(26) and must come out as a
                    // Bundle, or the cast throws ClassCastException. An empty list still yields a
                    // Bundle holding an empty "c" list next to the "d" timestamp.
                    val toBundle = IndexedFunction(26)
                    val arrayList = ArrayList<Bundle>(data.size)
                    for (item in data) {
                        arrayList.add(toBundle.apply(item) as Bundle)
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("c", arrayList)
                    bundle.putLong("d", timestamp)
                    // Parcel.obtain returns a pooled parcel. marshall copies the bytes out before
                    // recycle returns the parcel to the pool, so the returned array stays valid.
                    val obtain = Parcel.obtain()
                    obtain.writeBundle(bundle)
                    val marshall = obtain.marshall()
                    obtain.recycle()
                    return marshall
                }

                /**
                 * The domain argument is never read. A trimmed, lowercased override decides when
                 * it is "prod", "dev", "test" or "local": " Prod " gives PROD, and "test" gives
                 * LOCAL or DEV depending only on whether the API host matches localHostMatcher.
                 * Any other override value, or no override, falls through to resolveFromHost.
                 */
                @JvmStatic
                fun resolveEnvironment(
                    domain: CommDomain,
                ): Environment {
                    val apiBaseUrl = AppConfig.apiBaseUrl
                    val env: String? = Environment.envOverride
                    if (env != null) {
                        val envName = StringSlices.trim(env).toString()
                        when (envName.lowercase(Locale.ROOT)) {
                            "prod" -> return Environment.PROD
                            "dev", "test", "local" -> {
                                // The host is cut from apiBaseUrl with the same chain as in
                                // resolveFromHost, so the two must be changed together.
                                val host = StringSlices.substringBefore(StringSlices.substringBefore(StringSlices.substringAfter(apiBaseUrl, "://", apiBaseUrl), '/'), ':')
                                return if (Environment.localHostMatcher.matches(host)) {
                                    Environment.LOCAL
                                } else {
                                    Environment.DEV
                                }
                            }
                        }
                    }
                    return resolveFromHost(apiBaseUrl)
                }

                /**
                 * Checks run in order: an empty host gives DEV, a host matching localHostMatcher
                 * gives LOCAL, exactly "app-test.example" gives DEV, and every other host gives
                 * PROD. An unrecognized host therefore counts as production.
                 */
                private fun resolveFromHost(apiBaseUrl: String): Environment {
                    val host = StringSlices.substringBefore(StringSlices.substringBefore(StringSlices.substringAfter(apiBaseUrl, "://", apiBaseUrl), '/'), ':')
                    return if (host.isEmpty()) {
                        Environment.DEV
                    } else if (Environment.localHostMatcher.matches(host)) {
                        Environment.LOCAL
                    } else {
                        if (host == "app-test.example") Environment.DEV else Environment.PROD
                    }
                }

                /**
                 * Sends the prefixed message to Logger3 and then to writeTraceLog with tag W,
                 * which logs it again to logcat and appends it to the trace file.
                 */
                @JvmStatic
                fun logWarning(message: String) {
                    if (!FileWriteConfig.enabled) {
                        return
                    }
                    val logMessage = "[CommDomain] ".plus(message)
                    Logger3.warn(logMessage, null)
                    writeTraceLog(logMessage, "W")
                }

                /**
                 * Follows the same path as logWarning, with tag E and Logger3.error instead of
                 * warn.
                 */
                @JvmStatic
                fun logError(message: String) {
                    if (!FileWriteConfig.enabled) {
                        return
                    }
                    val logMessage = "[CommDomain] $message"
                    Logger3.error(logMessage)
                    writeTraceLog(logMessage, "E")
                }

                /**
                 * Uses tag I; writeTraceLog logs any tag other than W or E at info level.
                 */
                @JvmStatic
                fun logInfo(message: String) {
                    if (!FileWriteConfig.enabled) {
                        return
                    }
                    val logMessage = "[CommDomain] ".plus(message)
                    Logger3.info(logMessage, null)
                    writeTraceLog(logMessage, "I")
                }

                /**
                 * Takes the File's path string as it is, without making it absolute, and parses it
                 * like any other text.
                 */
                @JvmStatic
                fun parseFileUrl(
                    baseFile: File,
                ): UrlNode {
                    return parseUrl(baseFile.toString())
                }

                /**
                 * The logcat line is written before the try, so it appears even when the file step
                 * fails. The entry is appended first and the size checked after, so rotation
                 * happens once the file passes 524288 bytes. A file at 524,200 bytes plus a
                 * 100-byte entry reaches 524,300 and is rotated; a file ending at exactly 524,288
                 * bytes is kept.
                 */
                @JvmStatic
                fun writeTraceLog(message: String, tag: String) {
                    if (tag == "W") {
                        Log.w("CommDomain", message)
                    } else if (tag == "E") {
                        Log.e("CommDomain", message)
                    } else {
                        Log.i("CommDomain", message)
                    }
                    try {
                        val parentDir = File(Preconditions2.application().filesDir, "app_logs")
                        // The mkdirs result is ignored. An existing directory is fine, and a
                        // failure shows up at the append, inside the catch.
                        parentDir.mkdirs()
                        val traceFile = File(parentDir, "comm_domain_trace.log")
                        // Locale.US keeps the timestamp's digits and layout fixed whatever the
                        // device locale.
                        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
                        val logEntry = "$timestamp $tag ${LogSanitizer.sanitize(message)}\n"
                        FileOps.appendText(traceFile, logEntry)
                        if (traceFile.length() <= 524288L) {
                            return
                        }
                        // Keep one backup of the full trace, then start the trace file over empty.
                        FileOps.copyFile(traceFile, File(parentDir, "comm_domain_trace.log.bak"))
                        // Opening the stream without append empties the file, and writing an empty
                        // string leaves it at zero bytes.
                        FileOutputStream(traceFile).use { stream ->
                            FileOps.writeText(stream, "", CharsetHolder.defaultCharset)
                        }
                    } catch (e: Throwable) {
                        // Trace logging is best-effort.
                    }
                }

                /**
                 * The text is written into a new DataBuffer, which Url.fromBuffer then reads;
                 * fromBuffer is always called with false here.
                 */
                @JvmStatic
                fun parseUrl(text: String): UrlNode {
                    val buffer = DataBuffer()
                    buffer.writeText(text)
                    return Url.fromBuffer(buffer, false)
                }

                /**
                 * The shared loader is built at most once. After the first build, the unlocked
                 * read skips the lock. The second read inside the lock keeps two threads that both
                 * saw null from each building a loader.
                 */
                @JvmStatic
                fun loadImage(
                    target: ImageView?,
                    context: Context?,
                    url: String?,
                ) {
                    var loader: ImageFetcher? = ImageLoaderHolder.loader

                    if (loader == null) {
                        synchronized(ImageLoaderHolder.lock) {
                            loader = ImageLoaderHolder.loader
                            if (loader == null) {
                                // The loader keeps the application context, not the passed one. If
                                // context or its application context is null here, requireNonNull
                                // throws NullPointerException and nothing is enqueued. Once the
                                // loader exists, a null context only reaches the request builder.
                                val ctx = Objects.requireNonNull(context?.applicationContext)
                                loader = ContextHolder(ctx).build()
                                ImageLoaderHolder.loader = loader
                            }
                        }
                    }
                    val request = ImageRequestBuilder(context)
                    request.data = url
                    request.target(target)
                    // loader is non-null here because every path above assigns it.
                    loader!!.enqueue(request.build())
                }

            }
        }
