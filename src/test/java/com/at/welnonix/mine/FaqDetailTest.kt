/*
 * Opens FaqDetailActivity the way the app does, by building a route postcard and letting Router
 * start it. It then checks how the answer is shown and how the helpful and not-helpful taps are
 * stored in PrefsHolder under faq_feedback keys. open captures the Intent that navigation started
 * and builds the activity from it, so the extras reach the screen through the route. The last test
 * fills an older SharedPreferences file and checks that opening the screen moves its values
 * across.
 */
package com.at.welnonix.mine

import android.os.Looper
import android.view.View
import com.at.welnonix.mine.ui.faq.FaqDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.FaqDetailBinding
import unnamed.PrefsHolder
import unnamed.RoutePostcard
import unnamed.Router
import org.junit.Rule
import unnamed.AppIsolation

/** The FAQ detail opened by its route: plain or HTML answer, and the remembered feedback. */
@RunWith(RobolectricTestRunner::class)
class FaqDetailTest {
    @get:Rule val isolation = AppIsolation()

    private fun open(id: String, title: String, answer: String): FaqDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val postcard = Router.build("/mine/faq/detail")
        postcard.putString("extra_question_id", id)
        postcard.putString("extra_question_title", title)
        postcard.putString("extra_question_answer", answer)
        // The Application is the context here, not an Activity, and the last argument is passed
        // unchanged.
        RoutePostcard.navigateWithContext(postcard, app, 2)
        // Runs the posted navigation, after which the started Intent can be read from the
        // Application's shadow.
        shadowOf(Looper.getMainLooper()).idle()
        // Building the activity from this Intent keeps the extras the route put on it.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(FaqDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun plainAnswerAndFeedbackRemembered() {
        val activity = open("", "无法连接怎么办？", "请切换其他节点再试。")
        val binding = activity.binding as FaqDetailBinding
        assertEquals("无法连接怎么办？", binding.tvQuestion.text.toString())
        assertEquals("请切换其他节点再试。", binding.tvAnswer.text.toString())
        // A plain answer goes to tvAnswer and the web view stays hidden.
        assertEquals(View.GONE, binding.webView.visibility)

        binding.btnHelpful.performClick()
        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast())
        // Kept under the title when the question has no id.
        assertEquals(1, PrefsHolder.getInstance().getInt("faq_feedback.无法连接怎么办？", 0))
        // Once a choice is made, the other button is dimmed to half opacity.
        assertEquals(0.5f, binding.btnNotHelpful.alpha)

        val again = open("", "无法连接怎么办？", "请切换其他节点再试。")
        // A newly opened screen reads back the stored choice, which is 1 for helpful.
        assertEquals(1, again.feedbackState)
        // A second tap on the same choice clears it.
        (again.binding as FaqDetailBinding).btnHelpful.performClick()
        assertEquals(0, PrefsHolder.getInstance().getInt("faq_feedback.无法连接怎么办？", -1))
    }

    @Test
    fun htmlAnswerGoesToTheWebView() {
        // With HTML markup in the answer, the text view is hidden and the web view is shown
        // instead.
        val binding = open("q2", "如何切换线路？", "<p>点击<b>线路</b></p>").binding as FaqDetailBinding
        assertEquals(View.GONE, binding.tvAnswer.visibility)
        assertEquals(View.VISIBLE, binding.webView.visibility)
        binding.btnNotHelpful.performClick()
        // Not helpful is stored as 2, here under the question id.
        assertEquals(2, PrefsHolder.getInstance().getInt("faq_feedback.q2", 0))
    }

    @Test
    fun feedbackOfTheOldStoreIsCarriedOverOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Clearing the migrated flag and the new key makes the screen run the move as if for the
        // first time.
        PrefsHolder.getInstance().putBoolean("faq_feedback.migrated", false)
        PrefsHolder.getInstance().remove("faq_feedback.q7")
        // The old file holds one integer and one string, and commit writes them before the screen
        // opens.
        app.getSharedPreferences("faq_feedback", 0).edit().putInt("q7", 2).putString("note", "x").commit()
        // The 2 can only come from the old file, since the new key was removed above.
        assertEquals(2, open("q7", "如何续费？", "在会员页续费。").feedbackState)
        // Only whole numbers move over, and the old file is emptied.
        assertEquals(null, PrefsHolder.getInstance().getString("faq_feedback.note", null))
        assertEquals(0, app.getSharedPreferences("faq_feedback", 0).all.size)
    }
}
