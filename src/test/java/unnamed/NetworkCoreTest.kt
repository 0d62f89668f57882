/*
 * Runs the request stack against the local server: the base-URL race over seed and fallback hosts,
 * Retrofit calls through ApiFactory, and the content-security seal on requests and replies. setUp
 * seeds five hosts and one fallback, clears the server's down hosts and refusal log, and feeds
 * ServerClock a one-minute drift and then none. Tests take hosts down to push the race along.
 * Others add a network interceptor to a derived client to forge a plain reply or a changed query,
 * or skew ServerClock, and then check how the client copes and what the server refused.
 */
package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.http.initApiService
import retrofit2.http.GET
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import org.junit.Rule

/**
 * The request stack against the stand-in server on loopback: the seed hosts resolve to
 * 127.0.0.1 through the hosts file that the test JVM is given (pom.xml, surefire argLine).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkCoreTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()

    @Before
    fun setUp() {
        // What the application does at start (ArkApplication.initSdk).
        AppNetwork.start(
            listOf(
                "https://zz1.relay-one.example:14215", "https://zz2.relay-one.example:14215",
                "https://zz3.relay-one.example:14215", "https://relay-two.example:33441",
                "https://relay-three.example:33441",
            ),
            listOf("https://zz11.relay-one.example:14215"),
        )
        server.downHosts.clear()
        server.refusals.clear()
        // The second call, with equal clocks, follows the first so that the offset ends as equal
        // clocks would leave it, whatever an earlier test set.
        ServerClock.INSTANCE.checkDrift(System.currentTimeMillis(), System.currentTimeMillis() + 60_000)
        ServerClock.INSTANCE.checkDrift(System.currentTimeMillis(), System.currentTimeMillis())
    }

    @After
    fun tearDown() {
        server.downHosts.clear()
    }

    @Test
    fun raceConfirmsHostAndCachesInitialization() = runBlocking {
        val result = BaseUrlManager.ensureBaseUrl(null, "mobile", false)

        assertTrue(result.toString(), result is InitSuccessResult)
        val base = (result as InitSuccessResult).baseUrl
        // Only the communication domains under a root domain take part ("elsewhere" does not).
        assertTrue(base, base == "https://api1.relay-one.example:14215" || base == "https://api2.relay-one.example:33441")
        // The cached channel website is the fallback host with /site, and the registration flag
        // has been cached as well.
        assertEquals("https://zz11.relay-one.example:14215/site", InitializationCache.channelWebsiteUrlFlow.value)
        assertEquals(true, InitializationCache.getCachedFlag("app_initialization.registration_enabled"))
        // The services now go to the confirmed host, sealed, through Retrofit and ApiResponseCall.
        val domains = initApiService().getCommunicationDomains()
        assertTrue(domains.msg, domains.isSuccessful())
        assertEquals(3, domains.data!!.domains.size)
    }

    /**
     * An endpoint that only this test routes, so the Retrofit path can be tested without an app
     * service.
     */
    interface ProbeApi {
        @GET("/api/v1/test/refused")
        suspend fun refused(): ApiResponse<Map<String, Any?>>
    }

    @Test
    fun businessErrorArrivesAsFailedApiResponseWithCommonHeaders() = runBlocking {
        // The base URL is set in both ApiFactory and ApiHosts, so that Retrofit and the seal use
        // the same host.
        ApiFactory.INSTANCE.setBaseUrl("https://api1.relay-one.example:14215")
        ApiHosts.baseUrl = "https://api1.relay-one.example:14215"
        var seen: StandInServer.Call? = null
        server.route("GET", "/api/v1/test/refused") { call ->
            seen = call
            // The route throws a business error with HTTP 400; the call returns it as a failed
            // ApiResponse carrying code, msg and HTTP status, instead of throwing.
            throw StandInServer.ApiError(400, 1001, "参数错误")
        }

        val reply = ApiFactory.create(ProbeApi::class.java).refused()

        assertEquals(1001, reply.code)
        assertEquals("参数错误", reply.msg)
        assertEquals(400, reply.httpStatus)
        assertTrue(!reply.isSuccessful())
        assertEquals("android", seen!!.header("platform"))
        assertNotNull(seen!!.header("X-Content-Security"))
    }

    @Test
    fun raceFallsBackWhenFirstHostsFail() = runBlocking {
        // With zz1 and api1 down, the race must succeed through another seed and end on api2.
        server.downHosts += listOf("zz1.relay-one.example", "api1.relay-one.example")

        val result = BaseUrlManager.ensureBaseUrl(null, "mobile", false) as InitSuccessResult

        assertTrue(BaseUrlManager.lastSeedHit != "https://zz1.relay-one.example:14215")
        assertEquals("https://api2.relay-one.example:33441", result.baseUrl)
    }

    @Test
    fun builtInHostsServeWhenNoCommunicationDomainAnswers() = runBlocking {
        // With both api hosts down, the race falls back to the built-in host zz11.
        server.downHosts += listOf("api1.relay-one.example", "api2.relay-one.example")

        val result = BaseUrlManager.ensureBaseUrl(null, "mobile", false) as InitSuccessResult

        assertEquals("https://zz11.relay-one.example:14215", result.baseUrl)
    }

    @Test
    fun sealedRequestAndReplyRoundTrip() {
        ApiHosts.baseUrl = "https://api1.relay-one.example:14215"
        var seen: StandInServer.Call? = null
        // Echoes the decoded request body back as the reply's data.
        server.route("POST", "/api/v1/test/echo") { call -> seen = call; call.body }
        val request = Request.Builder().url("https://api1.relay-one.example:14215/api/v1/test/echo?x=1")
            .post("{\"word\":\"你好\"}".toRequestBody("application/json".toMediaType())).build()

        val reply = HttpClientFactory.getClient().newCall(request).execute().use { it.body!!.string() }

        assertNotNull(seen!!.header("X-Content-Security"))
        // The server unsealed the body to the original JSON, and the client unsealed the reply, so
        // the test reads plain JSON.
        assertEquals(mapOf("word" to "你好"), seen!!.body)
        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":{\"word\":\"你好\"}}", reply)
    }

    @Test
    fun aPlainSuccessBodyToASealedRequestFailsAsAnIoError() {
        ApiHosts.baseUrl = "https://api1.relay-one.example:14215"
        // Answers the sealed request in plain JSON, as a downgrade would.
        val client = HttpClientFactory.getClient().newBuilder().addNetworkInterceptor { chain ->
            chain.proceed(chain.request()).apply { close() }.newBuilder().body("{\"code\":0}".toResponseBody("application/json".toMediaType())).build()
        }.build()
        val request = Request.Builder().url("https://api1.relay-one.example:14215/api/v1/app/initialization").build()

        assertThrows(java.io.IOException::class.java) { client.newCall(request).execute() }
    }

    @Test
    fun tamperedSignatureIsRefused() {
        ApiHosts.baseUrl = "https://api1.relay-one.example:14215"
        // Changes the query after the request was signed.
        val client = HttpClientFactory.getClient().newBuilder().addNetworkInterceptor { chain ->
            val r = chain.request()
            // Changes channelCode from c to other after the request was signed.
            chain.proceed(r.newBuilder().url(r.url.newBuilder().setQueryParameter("channelCode", "other").build()).build())
        }.build()
        val request = Request.Builder().url("https://api1.relay-one.example:14215/api/v1/app/initialization?channelCode=c").build()

        val response = client.newCall(request).execute()

        // Answered with 401, and the server recorded one refusal, code 9011.
        assertEquals(401, response.code)
        assertEquals(listOf(9011), server.refusals)
    }

    @Test
    fun staleTimeIsRefusedThenResignedWithServerClock() {
        ApiHosts.baseUrl = "https://api1.relay-one.example:14215"
        // The device's clock runs an hour behind the server's.
        ServerClock.INSTANCE.checkDrift(System.currentTimeMillis() - 3_600_000, System.currentTimeMillis())
        val request = Request.Builder().url("https://api1.relay-one.example:14215/api/v1/app/initialization").build()

        val body = HttpClientFactory.getClient().newCall(request).execute().use { it.body!!.string() }

        // One refusal, code 9010, then a re-signed attempt that succeeds; the offset reads 0
        // afterwards.
        assertEquals(listOf(9010), server.refusals)
        assertTrue(body, body.startsWith("{\"code\":0"))
        assertEquals(0L, ServerClock.INSTANCE.offsetMillis())
    }
}
