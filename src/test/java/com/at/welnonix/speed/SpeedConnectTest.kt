package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.speed.entity.NodeInfo
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import standin.AuthRoutes
import standin.MineRoutes
import standin.SpeedRoutes
import standin.StandInServer
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.CoreManager
import unnamed.ErrorResponse
import unnamed.HttpClientFactory
import unnamed.InitSuccessResult
import unnamed.NodeRepository
import unnamed.ServiceState
import welnonix.shadow.CoreServiceHost
import org.junit.Rule
import unnamed.AppIsolation

/**
 * Connecting to a node as the speed tab does it, below the screen: the node list and the node's
 * credentials from the server (stand-in), the profile built from them, the VPN core service
 * started with it; disconnecting stops the core and revokes the credentials on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeedConnectTest {
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val auth = AuthRoutes.get()

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        // The session's token goes with every request once logged in, as the account's AuthInterceptor sends it.
        token = null
        // The interceptor is added and the cached client cleared under the same lock on
        // HttpClientFactory, so code taking that lock sees both changes together.
        synchronized(HttpClientFactory::class.java) {
            HttpClientFactory.networkInterceptors.add(object : unnamed.Interceptor {
                override fun getOrder() = 3
                // token is read as each request goes out, so requests before the login in logIn
                // pass unchanged and those after it carry the bearer header.
                override fun intercept(chain: okhttp3.Interceptor.Chain) = chain.proceed(
                    token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request())
            })
            HttpClientFactory.client = null
        }
        // setUp stops here if the base URL can't be settled, before any login request is sent.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        logIn("sam@example.com", "sam_01", "Secret123")
        // A fresh repository: its client carries this test's interceptor.
        NodeRepository.instance = NodeRepository()
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun solve(captcha: CaptchaData): String {
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        return "$x,${captcha.tileY}"
    }

    @Volatile
    private var token: String? = null

    /** Registers and logs in. */
    private suspend fun logIn(email: String, username: String, password: String) {
        var captcha = apiService().getCaptcha().data!!
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, solve(captcha)))
        // Unlike SpeedAccount, this asserts that registration succeeded, so a failure shows here
        // and not at login.
        assertTrue(apiService().register(RegisterRequest(email, username, password, auth.code(email, "register"))).isOk())
        captcha = apiService().getCaptcha().data!!
        // Storing the token in the field is what turns on the interceptor's header for later
        // requests.
        token = apiService().login(LoginRequest(username, password, captcha.captchaId, solve(captcha))).data!!.token
    }

    /**
     * Polls the condition, returning at once if it already holds; each round delivers pending
     * service starts to the core host, runs the main looper's queued tasks and sleeps 20 ms so
     * background work moves on. It fails once 10 seconds pass without the condition holding.
     */
    private fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun connectWithNodeCredentialsThenDisconnect() = runBlocking {
        // The paid time is in epoch seconds, 86 400 of them, one day ahead of now.
        MineRoutes.get().setPaid("sam@example.com", System.currentTimeMillis() / 1000 + 86_400)
        val nodes = NodeRepository.instance.refresh()
        val list = nodes.fetchNodeList("free").getOrThrow()
        // Takes the first auto-select node across all groups; first throws if no node has
        // autoSelect set.
        val node = list.groups.flatMap { it.nodes }.first { it.autoSelect }
        val creds = nodes.connect(node.nodeId).getOrThrow()

        // When securityConfig is missing, its server name, public key and short id become empty
        // strings; proto is lowercased.
        val info = NodeInfo(node.nodeId, node.name, creds.ingress, creds.publicIp, creds.listenPort,
            creds.proto.lowercase(), creds.ingress, creds.security, creds.password,
            creds.securityConfig?.serverName ?: "", creds.securityConfig?.publicKey ?: "",
            creds.securityConfig?.shortId ?: "", tlsServerName = creds.tlsServerName)
        val profile = info.toProfileBase().apply { mode = "smart"; nodeList = info.toNodeList() }
        CoreManager.start(app, profile, MainHomeActivity::class.java, "smart")
        // CoreManager.start returns before the core is up; the wait lets the host deliver the
        // service start.
        runUntil("Started") { CoreManager.isStarted(app) }

        val binder = CoreManager.connection.binder
        // The keepalive probe goes through the node the core is connected to ("" = reachable).
        assertEquals("", binder.runtimeInfo)
        // The core reports exactly two traffic entries once started.
        assertEquals(2, binder.trafficStats.size)
        // The server still accepts the credential's password while the core is connected.
        assertTrue(nodes.verifyCredential(creds.password).getOrThrow())

        CoreManager.stop(app)
        // Disconnect is what revokes the credentials on the server; stopping the core alone is not
        // checked for that.
        assertTrue(nodes.disconnect().getOrThrow().success)
        runUntil("Stopped") { CoreManager.getStatus(app) == ServiceState.Stopped }
        // The credential check comes only after the core has reached Stopped.
        assertFalse("the server revoked the credentials", nodes.verifyCredential(creds.password).getOrThrow())
    }

    /**
     * No setPaid here, so the account is unpaid.
     */
    @Test
    fun unpaidAccountGetsNoCredentials() = runBlocking {
        val error = NodeRepository.instance.refresh().connect("hk-1").exceptionOrNull()
        // The cast fails the test if connect succeeds or fails with something other than
        // ErrorResponse.
        assertEquals(4031, (error as ErrorResponse).code)
        assertTrue(SpeedRoutes.get().credentials.isEmpty())
    }

    @Test
    fun offlineAndUnknownNodesAreRefused() = runBlocking {
        MineRoutes.get().setPaid("sam@example.com", System.currentTimeMillis() / 1000 + 86_400)
        val nodes = NodeRepository.instance.refresh()
        // Even for a paid account, us-2 is refused with 4011 and an unknown id with 4012.
        assertEquals(4011, (nodes.connect("us-2").exceptionOrNull() as ErrorResponse).code)
        assertEquals(4012, (nodes.connect("nowhere").exceptionOrNull() as ErrorResponse).code)
    }
}
