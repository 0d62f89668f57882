/*
 * Calls the support repositories directly, with no screens, against StandInServer as a signed-in
 * user. It covers FAQ pages, notification pages and details, and a ticket that is created with
 * images, listed, answered, replied to and closed, plus the upload's retries and size limit. setUp
 * resets SupportRoutes and saves the same token on the server and in the session before the base
 * URL is resolved, so requests carry a token the server maps to user 20001. captcha, png and
 * create supply what submitTicket needs. The tests then read SupportRoutes' PUT counter and stored
 * attachments to see what the uploads sent.
 */
package com.at.welnonix.mine

import org.junit.After
import unnamed.UserSessionManager
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.export.mine.INotificationService
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.http.apiService
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AuthRoutes
import standin.StandInServer
import standin.SupportRoutes
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.CoroutineRequester
import unnamed.InitSuccessResult
import unnamed.MessageRole
import unnamed.RangeFetcher
import unnamed.MultiStepCoroutine
import unnamed.TicketResult
import unnamed.TicketStatus
import unnamed.TicketUploadRepository
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The support jobs through the repositories the screens call (FAQ, notifications, tickets with
 * images), against the stand-in server on loopback; and the upload rules.
 */
@RunWith(RobolectricTestRunner::class)
class SupportApiTest {
    @get:Rule val isolation = AppIsolation()

    private val support = SupportRoutes.get()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        support.reset()
        // A signed-in session: the server knows the token, the app sends it through AuthInterceptor.
        AuthRoutes.get().tokens["tok-support"] = "20001"
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo(id = "20001"), "tok-support"))
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
    }

    @After
    fun tearDown() = UserSessionManager.instance.logout()

    /**
     * Solves the slide puzzle from its image. On the row through the tile's middle it takes the
     * first x whose colour equals GAP_RGB and answers "x,tileY". With a tileY of 40 and a TILE of
     * 20, for instance, row 50 is scanned. first throws if no pixel in that row matches.
     */
    private suspend fun captcha(): Pair<String, String> {
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        // Masking with 0xFFFFFF drops the alpha byte that getRGB returns, so only the colour is
        // compared.
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        return captcha.captchaId to "$x,${captcha.tileY}"
    }

    /**
     * The image is left blank; its size only sets the byte length, which the ticket test uses to
     * tell two uploads apart.
     */
    private fun png(name: String, size: Int): File {
        val file = File(context.cacheDir, name)
        ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }

    /**
     * Every ticket gets a freshly solved captcha, and the files are passed by path.
     */
    private suspend fun create(repo: TicketUploadRepository, images: List<File>) = captcha().let { (id, answer) ->
        repo.submitTicket("function_abnormal", "连不上", "一直连接失败", images.map { it.path }, id, answer, context)
    }

    /**
     * The server holds six entries and the page keeps five: one blank entry is dropped, titled
     * entries use their question as id, and the untitled one at index 4 is named faq_4. Page 2 is
     * empty.
     */
    @Test
    fun faqPagesDropBlankEntriesAndNameUntitledOnes() = runBlocking {
        val page = RangeFetcher.get().fetchPage(1, 20).getOrThrow()
        assertEquals(6, page.pager.total)
        assertEquals(5, page.entries.size)
        assertEquals("无法连接怎么办？", page.entries[0].id)
        assertEquals("faq_4", page.entries[4].id)
        assertTrue(RangeFetcher.get().fetchPage(2, 20).getOrThrow().entries.isEmpty())
    }

    @Test
    fun notificationsNewestFirstWithTheirDetail() = runBlocking {
        val page = CoroutineRequester.default.fetchPage(1, 20).getOrThrow()
        assertEquals(listOf("n2", "n1", "n3"), page.notifications.map { it.id })
        assertEquals(1765100000000L, page.notifications[0].createdAtMillis)
        // The badge's ids, through the service the router hands out.
        assertEquals(listOf("n2", "n1", "n3"), INotificationService.get().fetchNotificationIds())
        assertTrue(CoroutineRequester.default.fetchDetail("n1").getOrThrow().contentHtml!!.contains("新线路上线"))
        // An unknown id gives a failed Result rather than a thrown exception.
        assertTrue(CoroutineRequester.default.fetchDetail("n9").isFailure)
    }

    @Test
    fun ticketWithTwoImagesListedRepliedAndClosed() = runBlocking {
        val repo = TicketUploadRepository()
        val shots = listOf(png("shot1.png", 40), png("shot2.png", 60))

        val created = create(repo, shots).getOrThrow()
        assertNull(created.imageUploadError)
        assertEquals(2, created.ticket.images.size)
        // Two images took exactly two PUTs, so none was retried.
        assertEquals(2, support.puts.get())
        // Sorting the stored bodies by length puts the 40-pixel file first, and it must match
        // shots[0] byte for byte.
        val stored = support.attachments.values.map { it.received }.sortedBy { it.size }
        assertArrayEquals(shots[0].readBytes(), stored[0])

        val list = repo.fetchTicketPage(1, 20).getOrThrow()
        assertEquals(1, list.total)
        assertEquals("连不上", list.tickets[0].title)
        // The type code function_abnormal comes back with its display name.
        assertEquals("功能异常", list.tickets[0].typeName)
        // The open-ticket check finds it.
        assertEquals(created.ticket.id, repo.fetchSupportConfig().getOrThrow()!!.id)

        val id = created.ticket.id
        // A staff reply made on the server moves the ticket to WAITING_USER; the user's reply
        // below moves it to WAITING_SUPPORT.
        support.supportReply(id, "请切换线路再试")
        assertEquals(TicketStatus.WAITING_USER, repo.fetchTicketPage(1, 20).getOrThrow().tickets[0].status)
        val replied = repo.sendTicketReply(id, "还是不行", listOf(png("shot3.png", 30).path), context).getOrThrow()
        // The roles are the opening message, the staff reply and the new reply, in that order;
        // only the last carries the one image.
        assertEquals(listOf(MessageRole.USER, MessageRole.CUSTOMER_SERVICE, MessageRole.USER), replied.messages.map { it.role })
        assertEquals(1, replied.messages[2].images.size)
        assertEquals(TicketStatus.WAITING_SUPPORT, replied.status)

        // Closing goes through MultiStepCoroutine in this coroutine scope. It adds no message, so
        // the count stays three, later replies fail and the open-ticket check returns null.
        val closed = (MultiStepCoroutine(id, repo, null).invoke(this) as Result<TicketResult>).getOrThrow()
        assertEquals(TicketStatus.CLOSED, closed.status)
        assertFalse(closed.canReply)
        assertEquals(3, repo.getTicketDetail(id).getOrThrow().messages.size)
        assertTrue(repo.sendTicketReply(id, "再问一次", emptyList(), null).isFailure)
        assertNull(repo.fetchSupportConfig().getOrThrow())
    }

    @Test
    fun failedPutIsRetriedWithAFreshSignature() = runBlocking {
        // Only the first PUT fails, so one image takes two PUTs and no error is reported.
        support.failPuts.set(1)
        val created = create(TicketUploadRepository(), listOf(png("retry.png", 40))).getOrThrow()
        assertNull(created.imageUploadError)
        assertEquals(2, support.puts.get())
        assertEquals(1, created.ticket.images.size)
    }

    @Test
    fun threeFailedPutsKeepTheTicketWithoutImages() = runBlocking {
        // Three failures use up the tries: three PUTs are made, the ticket is still created
        // without images, and the error text carries the HTTP status.
        support.failPuts.set(3)
        val created = create(TicketUploadRepository(), listOf(png("fail.png", 40))).getOrThrow()
        assertEquals("上传图片失败：HTTP 500", created.imageUploadError)
        assertEquals(3, support.puts.get())
        assertTrue(created.ticket.images.isEmpty())
    }

    @Test
    fun imageOverFiveMiBIsRefusedBeforeAnyUpload() = runBlocking {
        // 5 * 1024 * 1024 + 1 is 5,242,881 bytes, one byte over the limit, and it is refused
        // before any PUT.
        val big = File(context.cacheDir, "big.jpg").apply { writeBytes(ByteArray(5 * 1024 * 1024 + 1)) }
        val created = create(TicketUploadRepository(), listOf(big)).getOrThrow()
        assertEquals("单张图片不能超过 5 MiB", created.imageUploadError)
        assertEquals(0, support.puts.get())
    }
}
