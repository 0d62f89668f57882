/*
 * Fixes the rules of DispatchHandler's base-URL matcher. A URL is kept only for the dev or local
 * environment and only when its host is loopback or a private address; surrounding spaces are
 * trimmed first. Any other input leaves target null. hasNewEndpoint then decides whether a listed
 * endpoint differs from the kept URL.
 */
package unnamed

import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The base-URL matcher the application builds (DispatchHandler kind 19). */
class DevEndpointMatcherTest {
    @Test
    fun keepsOnlyLoopbackOrPrivateUrlsOfADevOrLocalEnvironment() {
        // The application's own environment is "prod2": no URL is kept there.
        assertNull(DispatchHandler("prod2", "http://127.0.0.1:8080/").target)
        // Surrounding spaces are trimmed, and a path does not prevent the URL from being kept.
        assertEquals("192.168.1.20", (DispatchHandler("dev", " http://192.168.1.20:8080/api ").target as HttpUrl).host)
        assertEquals("172.31.0.9", (DispatchHandler("local", "http://172.31.0.9/").target as HttpUrl).host)
        assertNull(DispatchHandler("local", "http://172.32.0.9/").target)
        assertNull(DispatchHandler("dev", "http://8.8.8.8/").target)
        // A public address and an unparseable string both give null.
        assertNull(DispatchHandler("dev", "not a url").target)
    }

    @Test
    fun aListedEndpointIsNewOnlyWhenItDiffersFromTheKeptUrl() {
        val matcher = DispatchHandler("dev", "http://10.0.0.2:8080/")
        val listed = listOf("http://10.0.0.2:8080/", "https://10.0.0.2:9443/")
        // Same host and port as the kept URL: not new, even though the path differs.
        assertFalse(matcher.hasNewEndpoint(listed, "http://10.0.0.2:8080/v1"))
        // Same host, but another scheme and port from the list: new.
        assertTrue(matcher.hasNewEndpoint(listed, "https://10.0.0.2:9443/"))
        // Host and port decide whether it is listed at all.
        assertFalse(matcher.hasNewEndpoint(listed, "http://10.0.0.3:8080/"))
        // Under prod2 nothing is kept, so even the identical URL counts as new.
        assertTrue(DispatchHandler("prod2", "http://10.0.0.2:8080/").hasNewEndpoint(listed, "http://10.0.0.2:8080/"))
    }
}
