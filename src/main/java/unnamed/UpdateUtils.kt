package unnamed

/** URL helpers of the update check. */
object UpdateUtils {
    @JvmField
    val urlHelper = UrlHelper()

    class UrlHelper {
        fun hasHttpScheme(url: String): Boolean = url.startsWith("http://", ignoreCase = true)

        /** Replaces the scheme part (up to "://") with [scheme], which ends in "://". */
        fun replaceScheme(url: String, scheme: String): String = scheme + url.substringAfter("://")
    }
}
