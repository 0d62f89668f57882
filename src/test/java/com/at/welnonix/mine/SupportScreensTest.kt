/*
 * Opens the FAQ and ticket screens through their routes or a direct intent, under Robolectric,
 * against StandInServer as a signed-in user. The tests drive them by clicks, editor actions and a
 * picked-image result. setUp points ArkRouter at this test's application and saves the token the
 * server maps to user 20002 before the base URL is resolved. tearDown lets pending list diffs
 * finish and be delivered before it logs out. route records the intent the application starts,
 * open builds the activity from it, and waitFor runs the main looper between polls and throws on
 * timeout. Most ticket tests start from createTicketWithTwoImages, whose two uploads count toward
 * SupportRoutes' PUT total.
 */
package com.at.welnonix.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.ui.faq.FaqActivity
import com.at.welnonix.mine.ui.faq.FaqDetailActivity
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.kennyc.view.MultiStateView
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AuthRoutes
import standin.StandInServer
import standin.SupportRoutes
import unnamed.ActivityTicketDetailBinding
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import unnamed.ItemTicketBinding
import unnamed.MultiStateLayoutBinding
import unnamed.RoutePostcard
import unnamed.Router
import unnamed.TicketStatus
import unnamed.TicketUploadRepository
import unnamed.TicketViewHolder
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/** The support screens opened by their routes, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
class SupportScreensTest {
    @get:Rule val isolation = AppIsolation()

    private val support = SupportRoutes.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        support.reset()
        // The router starts once per process and keeps the first test's application; the screens
        // navigate through it, so it is pointed at this test's one.
        ArkRouter.application = app
        AuthRoutes.get().tokens["tok-screens"] = "20002"
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo(id = "20002"), "tok-screens"))
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
    }

    /**
     * sDiffExecutor is a private static field read by reflection. It stays null until a differ
     * config has been built in this process, and then there is nothing to wait for.
     */
    @After
    fun tearDown() {
        // A list diff still running on RecyclerView's two diff threads posts its result to the
        // ticket screen: it is delivered while the screen is alive, as for a user who stays.
        val pool = androidx.recyclerview.widget.AsyncDifferConfig.Builder::class.java.getDeclaredField("sDiffExecutor")
            .apply { isAccessible = true }.get(null) as java.util.concurrent.ExecutorService?
        if (pool != null) {
            // Two tasks that each count down and then wait for the other can both run only once
            // each of the two pool threads has finished what it took earlier. So the latch opening
            // means every diff queued before them is done. Each wait is capped at 5 seconds.
            val both = java.util.concurrent.CountDownLatch(2)
            repeat(2) { pool.execute { both.countDown(); both.await(5, java.util.concurrent.TimeUnit.SECONDS) } }
            both.await(5, java.util.concurrent.TimeUnit.SECONDS)
            // Runs the diff results posted to the main thread while the screen still exists.
            shadowOf(Looper.getMainLooper()).idle()
        }
        UserSessionManager.instance.logout()
    }

    /**
     * Up to 1500 rounds of running the main looper and sleeping 10 ms, then an AssertionError that
     * names what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Navigates by route as the app does and returns the intent it started. */
    private fun route(path: String, extras: Map<String, String> = emptyMap()): Intent {
        val postcard = Router.build(path)
        extras.forEach { (k, v) -> postcard.putString(k, v) }
        RoutePostcard.navigateWithContext(postcard, app, 2)
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up;
        // nextStartedActivity then takes it.
        waitFor(path) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The !! throws if the activity has no view with that id.
     */
    private fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById<RecyclerView>(id)!!

    /**
     * Solves the puzzle the same way SupportApiTest's captcha does and submits two blank PNGs of
     * 40 and 60 pixels, named by size. runBlocking lets the non-suspending tests call it, and it
     * returns the new ticket id.
     */
    private fun createTicketWithTwoImages(): String = runBlocking {
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        val shots = listOf(40, 60).map { size ->
            File(app.cacheDir, "screen$size.png").also { ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", it) }
        }
        TicketUploadRepository().submitTicket("function_abnormal", "连不上", "一直连接失败", shots.map { it.path },
            captcha.captchaId, "$x,${captcha.tileY}", app).getOrThrow().ticket.id
    }

    /**
     * The page shows five questions. Tapping the first starts the detail with its title and a
     * non-blank answer as extras.
     */
    @Test
    fun faqListOpensTheDetailOfATappedQuestion() {
        val intent = route("/mine/faq")
        assertEquals(FaqActivity::class.java.name, intent.component!!.className)
        val faq = open(FaqActivity::class.java, intent)
        val state = (faq.binding as MultiStateLayoutBinding).statusRefreshList
        waitFor("the FAQ page") { state.viewState != MultiStateView.ViewState.LOADING }
        assertEquals(MultiStateView.ViewState.CONTENT, state.viewState)
        assertEquals(5, faq.adapter.value.itemCount)

        val rv = list(faq, com.at.arknetprod2.R.id.rv_list)
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes itself to its content; layout
        // then binds the holders looked up below.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the detail route") { shadowOf(app).peekNextStartedActivity() != null }
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(FaqDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("无法连接怎么办？", detail.getStringExtra("extra_question_title"))
        assertTrue(detail.getStringExtra("extra_question_answer")!!.isNotBlank())
    }

    /**
     * The staff reply is made before the list opens, so the first row shows the reply marker and
     * two thumbnails.
     */
    @Test
    fun ticketSeenInTheListRepliedAndClosed() {
        val id = createTicketWithTwoImages()
        support.supportReply(id, "请切换线路再试")

        val tickets = open(TicketListActivity::class.java, route("/mine/ticket"))
        waitFor("the ticket list") { tickets.ticketList.isNotEmpty() }
        val rv = list(tickets, com.at.arknetprod2.R.id.rv_list)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val row = (rv.findViewHolderForAdapterPosition(0) as TicketViewHolder).binding
        assertEquals("连不上", row.tvTitle.text.toString())
        // Support answered: the reply badge and dot show, with both thumbnails.
        assertEquals(View.VISIBLE, row.layoutReply.visibility)
        assertEquals(View.VISIBLE, row.flShot2.visibility)
        // With two images the third slot is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.flShot3.visibility)

        row.rootView.performClick()
        waitFor("the detail route") { shadowOf(app).peekNextStartedActivity() != null }
        val detailIntent = shadowOf(app).nextStartedActivity
        assertEquals(id, detailIntent.getStringExtra("extra_ticket_id"))
        val detail = open(TicketDetailActivity::class.java, detailIntent)
        val binding = detail.binding as ActivityTicketDetailBinding
        waitFor("the ticket detail") { binding.rvContent.adapter!!.itemCount > 1 }
        // The message's thumbnail shows the uploaded picture, and a tap previews it.
        binding.rvContent.measure(0, 0); binding.rvContent.layout(0, 0, 1080, 1920)
        // findViewById returns the first image grid found among the laid-out rows.
        val thumbnail = binding.rvContent.findViewById<android.widget.GridLayout>(com.at.arknetprod2.R.id.ivImageGrid)!!.getChildAt(0) as ImageView
        waitFor("the thumbnail") { thumbnail.drawable != null }
        thumbnail.performClick()
        // The preview is a dialog whose content's first child is the ImageView, and the wait ends
        // once it has a drawable.
        val preview = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ImageView
        waitFor("the preview") { preview.drawable != null }

        binding.etInput.setText("还是不行")
        // The input sends on IME_ACTION_SEARCH, the action every reply in these tests uses.
        binding.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Three messages: the opening one, the staff reply and this reply.
        waitFor("the reply") { support.tickets[id]!!.messages.size == 3 }
        assertEquals(TicketStatus.WAITING_SUPPORT, runBlocking { TicketUploadRepository().getTicketDetail(id).getOrThrow().status })
        // The user's messages sit on the user side (row kinds 3, 4), support's on the staff side (1, 2).
        val rows = (binding.rvContent.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[1] as unnamed.TicketMessageAdapter
        // The content list is a ConcatAdapter whose second adapter holds the messages; rows of
        // view type 0 are dropped before comparing.
        fun kinds() = (0 until rows.itemCount).map { rows.getItemViewType(it) }.filter { it != 0 }
        waitFor("the reply's row") { kinds().size == 3 }
        // 4, 1, 3 reads as the opening user message, the staff reply and the new user reply, using
        // the kinds named above.
        assertEquals(listOf(4, 1, 3), kinds())

        // The title bar's close button.
        val close = (0 until detail.titleBar.childCount).map { detail.titleBar.getChildAt(it) }
            .first { it is android.widget.Button && it.text.toString() == "关闭工单" }
        // The button is found by class and text among the title bar's children, and first throws
        // if none matches. After the click the input bar goes away and the reply state shows the
        // closed text.
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        waitFor("the close") { binding.inputBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, binding.tvReplyState.visibility)
        assertEquals("工单已关闭，无法回复", binding.tvReplyState.text.toString())
    }

    /**
     * Ten replies are sent in a row and all reach the server, making 11 messages with the opening
     * one. The eleventh is checked with no wait, so the refusal toast comes from the screen before
     * any request could return.
     */
    @Test
    fun eleventhReplyWithinAMinuteIsRefused() {
        val id = createTicketWithTwoImages()
        // The detail is opened by a direct intent carrying the ticket id, not by the route.
        val detail = open(TicketDetailActivity::class.java, Intent(app, TicketDetailActivity::class.java).putExtra("extra_ticket_id", id))
        val binding = detail.binding as ActivityTicketDetailBinding
        waitFor("the ticket detail") { binding.rvContent.adapter!!.itemCount > 1 }
        for (i in 1..10) {
            binding.etInput.setText("第${i}条")
            binding.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitFor("ten replies") { support.tickets[id]!!.messages.size == 11 }
        binding.etInput.setText("第11条")
        binding.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("发送太频繁，请稍后再试", ShadowToast.getTextOfLatestToast())
        // Refused text stays to be sent later.
        assertEquals("第11条", binding.etInput.text.toString())
    }

    @Test
    fun anImageReplyTakesAtMostNineOfThePicked() {
        val id = createTicketWithTwoImages()
        val detail = open(TicketDetailActivity::class.java, Intent(app, TicketDetailActivity::class.java).putExtra("extra_ticket_id", id))
        val binding = detail.binding as ActivityTicketDetailBinding
        waitFor("the ticket detail") { binding.rvContent.adapter!!.itemCount > 1 }

        binding.btnImage.performClick()
        // The image button starts a picker for result that asks for at most 9 images.
        val pick = shadowOf(detail).nextStartedActivityForResult
        assertEquals(9, pick.intent.getIntExtra("android.provider.extra.PICK_IMAGES_MAX", 0))
        val picked = (1..11).map { n ->
            android.net.Uri.fromFile(File(app.cacheDir, "pick$n.png").also {
                // Widths from 21 to 31 give eleven distinct files.
                ImageIO.write(BufferedImage(20 + n, 20, BufferedImage.TYPE_INT_RGB), "png", it)
            })
        }
        // The first uri creates the ClipData, and the other ten are added as items.
        val clip = android.content.ClipData.newRawUri("images", picked[0])
        picked.drop(1).forEach { clip.addItem(android.content.ClipData.Item(it)) }
        // Delivers the eleven picks as if the picker had returned them.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().also { it.clipData = clip })

        // Two messages: the opening one and the image reply.
        waitFor("the image reply") { support.tickets[id]!!.messages.size == 2 }
        // Two PUTs from creating the ticket plus nine for the reply, so two of the eleven picks
        // are not uploaded.
        assertEquals(2 + 9, support.puts.get())
    }
}
