package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.member.promo.PromoAwardActivity
import com.at.welnonix.mine.entity.UserInfo
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The invite screen's values, by kind. 0: the signed-in user's invite code ("" when none yet). */
class VoidCallback(val activity: PromoAwardActivity, val kind: Int) : () -> String {
    override fun invoke(): String = MineServiceLocator.get().user.value?.inviteCode.orEmpty()
}

/**
 * What the invite screen collects from the mine service: 0 the user (the name in the share text
 * and the code shown), 1 the channel's website as the invite link, 2 the server's own share text.
 */
class PromoAwardCollector(val activity: PromoAwardActivity, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val user = value as UserInfo? ?: return
                activity.referral = user.nickname ?: user.name ?: user.email.orEmpty()
                val code = user.inviteCode.orEmpty()
                activity.binding?.tvInviteCode?.text = code.ifEmpty { activity.getString(R.string.promo_award_code_loading) }
            }
            1 -> activity.inviteLink = (value as String?).orEmpty()
            else -> activity.customShareText = (value as String?).orEmpty()
        }
    }
}

/** Ends a slide-out: the view is reset, the dialog dismissed, then the callback runs. */
class DismissAnimatorListener(val view: View, val dialog: Dialog, val callback: VoidCallback?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animate().setListener(null)
        if (dialog.isShowing) dialog.dismiss()
        callback?.invoke()
    }
}

/** The QR dialog slides its panel in when shown. */
class ShareDialogShowListener(val panel: View, val root: View) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        panel.animate().alpha(1f).translationY(0f).setDuration(280L).setInterpolator(DecelerateInterpolator()).start()
    }
}

/** Back in the QR dialog slides the panel out. */
class ShareDialogKeyListener(val activity: PromoAwardActivity, val dialog: Dialog, val panel: View) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return keyCode == KeyEvent.KEYCODE_BACK
        PromoAwardActivity.dismissWithAnimation(dialog, panel, null)
        return true
    }
}

/** "Invite now" in the QR dialog: the share text goes to the system share sheet, then the dialog slides out. */
class InviteClickListener(
    val activity: PromoAwardActivity,
    val dialog: Dialog,
    val binding: DialogPromoQrShareBinding,
) : View.OnClickListener {
    private val gate = ClickGuard()

    override fun onClick(v: View) {
        if (!gate.allowClick()) return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.buildShareText())
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.promo_award_title)))
        PromoAwardActivity.dismissWithAnimation(dialog, binding.contentPanel, null)
    }
}

/** Draws the invite link's QR code into the dialog (off the main thread) once it is shown. */
object PromoQrRenderer {
    @JvmStatic
    fun render(url: String, activity: PromoAwardActivity, dialog: Dialog, binding: DialogPromoQrShareBinding) {
        activity.lifecycleScope.launch {
            val size = (200 * activity.resources.displayMetrics.density).toInt()
            val bitmap = withContext(Dispatchers.Default) { qrBitmap(url, size) }
            if (dialog.isShowing) binding.ivQr.setImageBitmap(bitmap)
        }
    }

    /** A black-on-white QR code of text, size by size pixels, with a one-module margin. */
    @JvmStatic
    fun qrBitmap(text: String, size: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** The share card as a picture, saved as PNG; tells the outcome. */
    @JvmStatic
    fun saveCard(activity: PromoAwardActivity, binding: DialogPromoQrShareBinding) {
        val card = binding.shareCardContainer
        val bitmap = Bitmap.createBitmap(maxOf(card.width, 1), maxOf(card.height, 1), Bitmap.Config.ARGB_8888)
        card.draw(android.graphics.Canvas(bitmap))
        val ok = runCatching { PromoAwardActivity.saveBitmap(activity, bitmap) }
            .onFailure { AppLogger.warn("[PromoAward] save image fail: $it", null) }.isSuccess
        Toast.makeText(activity, if (ok) R.string.promo_award_image_saved else R.string.promo_award_image_save_failed, Toast.LENGTH_SHORT).show()
    }
}
