/*
 * Drives the speed tab's connect flow end to end against a local HTTP server. setUp seals
 * requests, confirms a base URL, and registers and logs in an account whose bearer token an added
 * interceptor attaches. It then resets the node selection and the core connection, and installs
 * the core service host. Each test calls prepareConnection and checks what it leaves behind:
 * NetworkGuard's node state, the stored profile and the credentials the server has issued. The
 * order of setUp matters: the token interceptor and a rebuilt client must exist before logIn, and
 * the node state is saved before CoreManager.setup.
 */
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
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import unnamed.AppContext
import unnamed.AppGlobals
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.ContinuationUtils
import unnamed.CoreManager
import unnamed.ErrorResponse
import unnamed.HttpClientFactory
import unnamed.InitSuccessResult
import unnamed.NetworkGuard
import unnamed.NodeRepository
import unnamed.PrepareResult
import unnamed.ServiceState
import unnamed.TunnelSpeedController
import welnonix.shadow.CoreServiceHost
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The speed tab's connection steps through TunnelSpeedController: the smart selection picks a
 * free node, its credentials come from the server, the profile is built from them and the core
 * starts; disconnecting stops the core and tells the server. The account's entitlement (the
 * stand-in's billing policy: unpaid unless the test pays) decides whether credentials are handed out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunnelSpeedControllerTest {
    /**
     * The rule settles the application's jobs before each test and tears down what the test
     * leaves, since all tests share one process.
     */
    @get:Rule val isolation = AppIsolation()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val auth = AuthRoutes.get()

    /**
     * Volatile because the interceptor may read it on a request thread while setUp writes it on
     * the test thread; while it is null, requests go out without an Authorization header.
     */
    @Volatile
    private var token: String? = null

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppContext.init(app)
        // A single seed host, so the base-URL race starts from that one host only.
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        MineRoutes.get().reset()
        SpeedRoutes.get().reset()
        token = null
        // Adds to the list AppNetwork.start has just rebuilt, under the same lock. Nulling the
        // cached client makes the next getClient build one that includes this interceptor.
        synchronized(HttpClientFactory::class.java) {
            HttpClientFactory.networkInterceptors.add(object : unnamed.Interceptor {
                override fun getOrder() = 3
                // A request is rebuilt with the bearer header only when a token is set; before
                // logIn it passes unchanged.
                override fun intercept(chain: okhttp3.Interceptor.Chain) = chain.proceed(
                    token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request())
            })
            HttpClientFactory.client = null
        }
        // The base URL must be confirmed before logIn, because every apiService call goes to it.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        logIn("kim@example.com", "kim_01", "Secret123")
        // A new repository, so no node list from an earlier test is reused.
        NodeRepository.instance = NodeRepository()
        // Starting from the smart selection, with no backup and no node info, makes
        // prepareConnection choose a node anew; save stores this state for code that reads it
        // back.
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.smartBackupNodeId = null
        NetworkGuard.nodeInfo = null
        NetworkGuard.save(app)
        // A null prepare result makes VpnService.prepare report consent as already given, so no
        // consent screen is needed.
        ShadowVpnService.setPrepareResult(null)
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        // The service host is installed before setup, so the service starts that setup or later
        // calls request have somewhere to go.
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Locates the slider gap in the captcha image. It scans the row through the middle of the tile
     * (tileY plus half of TILE) and takes the first x whose RGB, with alpha masked off, equals
     * GAP_RGB. For example, with tileY 40 and a TILE of 50, row 65 is scanned, and a gap at x 120
     * gives "120,40". If no pixel matches, first throws NoSuchElementException.
     */
    private fun solve(captcha: CaptchaData): String {
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        return "$x,${captcha.tileY}"
    }

    /**
     * Registers, then logs in. The verification code is read back from the server's record, and
     * the login uses a second, freshly fetched captcha instead of the first one. The returned
     * token is stored for the interceptor, so every later request carries it.
     */
    private suspend fun logIn(email: String, username: String, password: String) {
        var captcha = apiService().getCaptcha().data!!
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, solve(captcha)))
        assertTrue(apiService().register(RegisterRequest(email, username, password, auth.code(email, "register"))).isOk())
        captcha = apiService().getCaptcha().data!!
        token = apiService().login(LoginRequest(username, password, captcha.captchaId, solve(captcha))).data!!.token
    }

    /**
     * Polls the condition every 20 ms for up to 10 s. Each round delivers pending service starts
     * and drains the main looper, because the core service only starts and reports back when these
     * are run; it fails with the given label once time is up.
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
    fun smartNodeConnectsAndDisconnects() = runBlocking {
        // Pays for the account until one day from now (seconds since the epoch plus 86,400);
        // without this, prepareConnection fails as in unpaidAccountGetsNoNode.
        MineRoutes.get().setPaid("kim@example.com", System.currentTimeMillis() / 1000 + 86_400)
        assertEquals(PrepareResult.Ready, TunnelSpeedController.prepareConnection(app).getOrThrow())
        val node = NetworkGuard.nodeInfo!!
        // With the smart selection in force, the node that was picked is also recorded as the
        // smart backup.
        assertEquals(node.id, NetworkGuard.smartBackupNodeId)
        // prepareConnection has already stored a profile built from the chosen node, so it can be
        // read back here.
        val profile = ContinuationUtils.getProfile(app)!!
        assertEquals("smart", profile.mode)
        assertEquals(node.toNodeList(), profile.nodeList)
        CoreManager.start(app, profile, MainHomeActivity::class.java, TunnelSpeedController.buildModeTitle(app))
        runUntil("Started") { CoreManager.isStarted(app) }
        // Exactly one credential is issued for the connection.
        assertEquals(1, SpeedRoutes.get().credentials.size)

        // Stopping and revocation are polled separately, because the server's credential list
        // empties through a request that can finish after the core has stopped.
        TunnelSpeedController.disconnectProxy(app)
        runUntil("Stopped") { CoreManager.getStatus(app) == ServiceState.Stopped }
        runUntil("credentials revoked") { SpeedRoutes.get().credentials.isEmpty() }
    }

    @Test
    fun unpaidAccountGetsNoNode() = runBlocking {
        // No setPaid call, so the account is unpaid; the Result fails with an ErrorResponse of
        // code 4031, and no node or profile is stored.
        val error = TunnelSpeedController.prepareConnection(app).exceptionOrNull()
        assertEquals(4031, (error as ErrorResponse).code)
        assertNull(NetworkGuard.nodeInfo)
        assertNull("no profile without a node", ContinuationUtils.getProfile(app))
    }

    @Test
    fun unavailableNodeIsMarkedAndAnAlternativeOffered() = runBlocking {
        MineRoutes.get().setPaid("kim@example.com", System.currentTimeMillis() / 1000 + 86_400)
        // A node the user picked (stored, as the node screen stores its choice).
        NetworkGuard.nodeId = "us-2"
        // The stored choice now names a specific node instead of the smart selection.
        NetworkGuard.save(app)
        // The cast throws ClassCastException if the result is anything other than Unavailable.
        val result = TunnelSpeedController.prepareConnection(app).getOrThrow() as PrepareResult.Unavailable
        assertEquals("us-2", result.nodeId)
        assertNotNull(result.alternative)
        assertTrue(result.alternative!!.nodeId != "us-2")
        // The refused node is marked invalid, a different node is offered, and no credential is
        // issued for either.
        assertTrue(NetworkGuard.isInvalid("us-2"))
        assertTrue(SpeedRoutes.get().credentials.isEmpty())
    }
}
