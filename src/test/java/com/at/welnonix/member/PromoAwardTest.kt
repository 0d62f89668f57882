/*
 * Checks the invite screen for a saved login whose user carries an invite code. It covers the code
 * and heading on screen, the clipboard after each copy button, the share text with and without a
 * channel website, and the QR dialog. The QR tests render or capture a bitmap and decode it back
 * with the ZXing QR reader, so they compare the encoded text rather than pixels. A login is saved
 * before each test; afterwards the session is logged out and its website URL is blanked. This
 * matters because the session is process-wide and the share text changes once a website is set.
 */
package com.at.welnonix.member

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.member.promo.PromoAwardActivity
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import unnamed.InitializationCache
import unnamed.PromoQrRenderer
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/** The invite screen: the signed-in user's code, copying it, the share text, and the QR of the invite link. */
@RunWith(RobolectricTestRunner::class)
class PromoAwardTest {
    @get:Rule val isolation = AppIsolation()

    @Before
    fun setUp() {
        // Every assertion below expects this login's invite code and display name.
        UserSessionManager.instance.saveLogin(
            LoginInfo(UserInfo(id = "u7", email = "amy@example.com", name = "amy_01", inviteCode = "AMY7Q2"), "token-u7")
        )
    }

    @After
    fun tearDown() {
        UserSessionManager.instance.logout()
        // Blanking the website keeps the next test's share text in its form without a download
        // address.
        UserSessionManager.instance.setChannelWebsiteUrl("")
    }

    private fun open(extra: String? = null): PromoAwardActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PromoAwardActivity::class.java)
        // key_data is put only when given; open("share") makes the screen copy the share text as
        // it opens.
        if (extra != null) intent.putExtra("key_data", extra)
        val activity = Robolectric.buildActivity(PromoAwardActivity::class.java, intent).setup().get()
        // Idling runs the work the activity posted during setup before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun clip(): String {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Returns the text of the first item of the primary clip; the !! throws if nothing has
        // been copied.
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun showsAndCopiesTheUsersCode() {
        val activity = open()
        val b = activity.binding!!

        assertEquals("AMY7Q2", b.tvInviteCode.text.toString())
        assertEquals("我的邀请码 AMY7Q2", b.tvHeading.text.toString())
        b.btnCopyCode.performClick()
        assertEquals("AMY7Q2", clip())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkInviteCopiesTheShareTextWithOrWithoutTheWebsite() {
        val plain = open()
        plain.binding!!.btnLinkInvite.performClick()
        // With no website set, the copied text carries only the user's name and the code.
        assertEquals("amy_01 邀请你使用，注册时填写邀请码 AMY7Q2", clip())

        UserSessionManager.instance.setChannelWebsiteUrl("https://127.0.0.1:14215/get")
        // Opened with key_data "share", the screen copies at once.
        open("share")
        assertEquals("amy_01 邀请你使用，下载地址：https://127.0.0.1:14215/get ，注册时填写邀请码 AMY7Q2", clip())
    }

    @Test
    fun qrCodeCarriesTheInviteLink() {
        // Renders a 300 by 300 bitmap and reads it back: the ARGB pixels go through
        // RGBLuminanceSource and HybridBinarizer into a BinaryBitmap, which QRCodeReader decodes.
        val bitmap = PromoQrRenderer.qrBitmap("https://127.0.0.1:14215/get?code=AMY7Q2", 300)
        val pixels = IntArray(300 * 300)
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300)

        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, pixels))))
        assertEquals("https://127.0.0.1:14215/get?code=AMY7Q2", read.text)
    }

    @Test
    fun qrDialogDrawsTheInviteLinkAndSavesTheCard() {
        UserSessionManager.instance.setChannelWebsiteUrl("https://127.0.0.1:14215/get")
        val activity = open()
        activity.binding!!.btnQrInvite.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's brand field shows the invite code and its name field shows the user name.
        assertEquals("AMY7Q2", dialog.findViewById<TextView>(R.id.tvBrand)!!.text.toString())
        assertEquals("amy_01", dialog.findViewById<TextView>(R.id.tvName)!!.text.toString())

        // The QR is drawn off the main thread, then set on the main one.
        val ivQr = dialog.findViewById<ImageView>(R.id.ivQr)!!
        // Polls for up to 5 s, sleeping 20 ms and idling the main looper each pass, until the
        // image view has a drawable.
        val until = System.currentTimeMillis() + 5000
        while (ivQr.drawable == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val qr = (ivQr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height)
        qr.getPixels(pixels, 0, qr.width, 0, 0, qr.width, qr.height)
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        // The dialog's QR encodes the channel website URL as set, with no code query added.
        assertEquals("https://127.0.0.1:14215/get", read.text)

        dialog.findViewById<TextView>(R.id.btnSaveImage)!!.performClick()
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        // Saving inserts into MediaStore's external images collection. The last insert recorded by
        // the shadow resolver carries the relative path and a display name.
        val insert = shadowOf(activity.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Pictures/WelnoNix", insert.contentValues.getAsString("relative_path"))
        assertNotNull(insert.contentValues.getAsString("_display_name"))
    }

    @Test
    fun qrInviteWithoutAWebsiteOnlyTellsSo() {
        // The session and the init data are one per process: other tests may have left a website.
        UserSessionManager.instance.setChannelWebsiteUrl("")
        // Both the session URL and the cached init flow are cleared, so neither of them can supply
        // a website.
        InitializationCache.channelWebsiteUrlFlow.value = null
        val activity = open()
        activity.binding!!.btnQrInvite.performClick()
        assertEquals("暂无邀请网址", ShadowToast.getTextOfLatestToast())
        // With no website the button only shows the toast, and no dialog is created.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
