/*
 * Drives the ticket-creation screen under Robolectric, always entering it through the list
 * screen's title-bar button and the intent that button starts. setUp registers the token
 * "tok-create" for user 20003 with the auth routes and saves the same login in the session
 * manager, then requires the base URL to resolve; tearDown logs out. A submission waits for the
 * slider puzzle and slides it to the gap the auth routes hold for that captcha id. The test then
 * checks what the support routes recorded. Background work advances only while waitFor or
 * Robolectric's setup idles the main looper.
 */
package com.at.welnonix.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R
import com.at.welnonix.mine.CaptchaSteps.puzzleShown
import com.at.welnonix.mine.CaptchaSteps.slide
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.awt.image.BufferedImage
import java.io.File
import java.security.MessageDigest
import java.util.Random
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.CaptchaDialog
import unnamed.InitSuccessResult
import unnamed.TicketBinding
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/** Filing a ticket from the list's "+", against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
class TicketCreateTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * Both are fetched once per test instance; support is reset in setUp, which the single()
     * checks below rely on to see only this test's ticket and upload.
     */
    private val support = SupportRoutes.get()
    private val auth = AuthRoutes.get()
    /**
     * A getter, so each use asks RuntimeEnvironment for the current application instead of keeping
     * one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        // Called only for its side effect; the returned server is not kept.
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        support.reset()
        ArkRouter.application = app
        // The token is stored on the server side for user 20003 and in the local session, so the
        // screens' requests carry a token the auth routes map to that user.
        auth.tokens["tok-create"] = "20003"
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo(id = "20003"), "tok-create"))
        // If the base URL does not resolve to InitSuccessResult, setup fails here, before any test
        // body runs.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
    }

    @After
    fun tearDown() = UserSessionManager.instance.logout()

    /**
     * Makes up to 1500 rounds: idle the main looper, then check done, then sleep 10 ms. That
     * bounds the wait at about 15 s of sleeping plus idling time. Checking after the idle lets
     * results that were posted to the main thread count, and the final AssertionError names what
     * never happened.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)

    /**
     * Takes the first ImageButton among the title bar's children as the "+", and first() throws if
     * there is none. The create screen is built from the exact intent the list started, so any
     * extras the list adds reach it.
     */
    private fun openCreateFromTheList(): TicketCreateActivity {
        val list = Robolectric.buildActivity(TicketListActivity::class.java, Intent(app, TicketListActivity::class.java)).setup().get()
        val plus = (0 until list.titleBar.childCount).map { list.titleBar.getChildAt(it) }.first { it is ImageButton }
        plus.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(TicketCreateActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(TicketCreateActivity::class.java, intent).setup().get()
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. measure(0, 0) passes
     * UNSPECIFIED specs, layout gives it a 1080×1920 frame, and the holder at position must then
     * exist or !! throws.
     */
    private fun item(rv: RecyclerView, position: Int) = rv.run {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aTicketWithOneAlbumImageIsFiledFromTheListsPlus() {
        val create = openCreateFromTheList()
        val binding = create.binding as TicketBinding
        // A selected type means the types have loaded; the adapter must then hold five of them.
        waitFor("the ticket types") { create.selectedTicketType != null }
        assertEquals(5, create.typeAdapter.itemCount)
        binding.etDescription.setText("连接后网页打不开")

        // The add tile, the sheet's album row, and the picker's answer: a noisy 600 px picture.
        item(binding.rvScreenshots, 0).performClick()
        // The latest dialog is the sheet the add tile just opened.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<TextView>(R.id.btnAlbum)!!.performClick()
        // Robolectric's native ImageDecoder cannot read the FileProvider's descriptor that the
        // thumbnail's setImageURI opens, so the grid is kept from drawing the thumbnail.
        binding.rvScreenshots.visibility = android.view.View.GONE
        val pick = shadowOf(create).nextStartedActivityForResult
        // The album picker is started for a result and caps the pick at 9 images through the photo
        // picker's max extra.
        assertEquals(9, pick.intent.getIntExtra("android.provider.extra.PICK_IMAGES_MAX", 0))
        // A fixed seed gives the same noise on every run. Random pixels compress poorly as PNG, so
        // the copy check below has a large original to beat.
        val random = Random(7)
        val picture = BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until 600) for (y in 0 until 600) setRGB(x, y, random.nextInt(0xFFFFFF))
        }
        val picked = File(app.filesDir, "album.png").also { ImageIO.write(picture, "png", it) }
        // Answers the picker with RESULT_OK and a file Uri for the written PNG, which the screen
        // then copies.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        // Both conditions are needed: one entry in the adapter and the picking flag cleared, so
        // the copy is complete before it is read.
        waitFor("the copied image") { (create.screenshotAdapter.data as ArrayList<*>).size == 1 && !create.isPickingImage }
        // The adapter's entry is a Uri, and its bytes are read through the content resolver rather
        // than from the picked file.
        val copy = app.contentResolver.openInputStream((create.screenshotAdapter.data as ArrayList<*>)[0] as android.net.Uri)!!.use { it.readBytes() }
        // Luban's JPEG, smaller than the picked PNG.
        assertTrue(copy.size < picked.length() && copy[0] == 0xFF.toByte() && copy[1] == 0xD8.toByte())

        binding.btnSubmit.performClick()
        waitFor("the puzzle") { puzzleShown(create.loadingDialog) }
        val dialog = create.loadingDialog as CaptchaDialog
        // Slides by the gap x the auth routes keep for this captcha id, which is the answer that
        // passes the puzzle.
        slide(dialog, auth.gapX(dialog.slideView!!.captchaId))
        // The screen finishing is the sign that the filing went through.
        waitFor("the ticket") { create.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // single() also asserts that exactly one ticket was filed.
        val ticket = support.tickets.values.single()
        assertEquals("连接后网页打不开", ticket.description)
        val upload = support.attachments.values.single()
        // The server must receive the compressed copy byte for byte, not the original PNG.
        assertArrayEquals(sha256(copy), sha256(upload.received))
    }

    @Test
    fun anOpenTicketSendsTheUserToItInsteadOfANewOne() {
        val first = openCreateFromTheList()
        waitFor("the ticket types") { first.selectedTicketType != null }
        (first.binding as TicketBinding).etDescription.setText("第一张工单")
        (first.binding as TicketBinding).btnSubmit.performClick()
        waitFor("the puzzle") { puzzleShown(first.loadingDialog) }
        slide(first.loadingDialog!!, auth.gapX(first.loadingDialog!!.slideView!!.captchaId))
        waitFor("the first ticket") { first.isFinishing }
        val id = support.tickets.keys.single()

        val second = openCreateFromTheList()
        // Nothing is typed here; the second screen runs its open-ticket check on its own and
        // finishes.
        waitFor("the open-ticket check") { second.isFinishing }
        assertEquals("你有未关闭的工单", ShadowToast.getTextOfLatestToast())
        // The detail screen is started through the application, so the intent is read from the
        // application's shadow.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(TicketDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(id, detail.getStringExtra("extra_ticket_id"))
        // The second visit must not have filed another ticket.
        assertEquals(1, support.tickets.size)
    }
}
