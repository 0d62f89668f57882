/*
 * Shows a full-screen confirmation dialog, which cannot be cancelled, for leaving an ad, driven by
 * arguments read in onCreate. createBinding inflates the layout and checks every required child
 * before building the binding. setupViews then fills the subtitle and the reward card from the
 * stored values. Each button posts a fragment result under requestKey, holding the chosen action
 * and adId, to whatever listener the parent fragment manager has for that key.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

class AdQuitDialogFragment : ViewBindingFragment<AdQuitBinding>() {

    /**
     * Never negative after onCreate, and zero hides the subtitle.
     */
    private var remainingCount: Int = 0
    private var rewardValue: String = ""
    private var rewardUnit: String = ""
    /**
     * Used as the result key in sendResult, so a caller listening under another key must pass it
     * as the "requestKey" argument.
     */
    private var requestKey: String = RESULT_KEY
    private var adId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A negative count is clamped to zero, so -2 becomes 0 and the subtitle is hidden.
            remainingCount = it.getInt("remaining", 0).coerceAtLeast(0)
            rewardValue = it.getString("value").orEmpty()
            rewardUnit = it.getString("unit").orEmpty()
            adId = it.getString("adId").orEmpty()
            // The two-argument getString returns RESULT_KEY when the argument is absent or null,
            // so requestKey is never null.
            requestKey = it.getString("requestKey", RESULT_KEY)
        }
        // Back presses and outside taps do not dismiss the dialog, so the two buttons are the only
        // way to answer it.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // -1 is MATCH_PARENT for both width and height, and with a transparent background and
            // no dim, nothing from the window shows around the layout.
            setLayout(-1, -1)
            setDimAmount(0f)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdQuitBinding {
        val view = inflater.inflate(R.layout.marketing_dialog_ad_quit_confirm, container, false)
        // 逐个查找必需的子视图，缺失时抛出异常并带上缺失的 ID
        var missingId = R.id.btnContinue
        val btnContinue = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (btnContinue != null) {
            missingId = R.id.btnExit
            val btnExit = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (btnExit != null) {
                missingId = R.id.cardContent
                val cardContent = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                if (cardContent != null) {
                    missingId = R.id.cardReward
                    val cardReward = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                    if (cardReward != null) {
                        missingId = R.id.tvRewardUnit
                        val tvRewardUnit = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tvRewardUnit != null) {
                            missingId = R.id.tvRewardValue
                            val tvRewardValue = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvRewardValue != null) {
                                missingId = R.id.tvSubtitle
                                val tvSubtitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvSubtitle != null) {
                                    missingId = R.id.tvTitle
                                    // tvTitle must exist, but the binding does not hold it.
                                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                        // The layout's root must be a FrameLayout, or this cast
                                        // throws ClassCastException.
                                        return AdQuitBinding(
                                            view as FrameLayout,
                                            btnContinue,
                                            btnExit,
                                            cardContent,
                                            cardReward,
                                            tvRewardUnit,
                                            tvRewardValue,
                                            tvSubtitle
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Assumes the binding has already been created, since binding!! throws otherwise.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) = binding!!.run {
        // 内容卡片圆角
        val cornerRadiusDp = 23f
        // The posted call applies the 23 radius after the first layout, and the listener applies
        // it again on every bounds change, so the radius survives resizes.
        cardContent.post { cardContent.setOutlineCornerRadius(cornerRadiusDp) }
        cardContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            cardContent.setOutlineCornerRadius(cornerRadiusDp)
        }

        // 副标题（剩余次数）：有次数才显示
        tvSubtitle.text = if (remainingCount > 0) {
            getString(R.string.marketing_ad_quit_subtitle, remainingCount)
        } else {
            ""
        }
        tvSubtitle.visibility = if (remainingCount > 0) View.VISIBLE else View.GONE

        // 奖励区块：有 value 才显示
        if (rewardValue.isNotBlank()) {
            tvRewardValue.text = rewardValue
            tvRewardUnit.text = rewardUnit
            cardReward.visibility = View.VISIBLE
        } else {
            cardReward.visibility = View.GONE
        }

        btnContinue.setOnClickListener { sendResult("CONTINUE") }
        btnExit.setOnClickListener { sendResult("EXIT") }
    }

    private fun sendResult(action: String) {
        // A tap that arrives after the fragment is removed is dropped, because
        // parentFragmentManager throws when the fragment is not attached.
        if (!isAdded) return
        // The action is "CONTINUE" or "EXIT" and adId is empty if none was passed. Nothing here
        // dismisses the dialog.
        parentFragmentManager.setFragmentResult(
            requestKey,
            Bundle().apply {
                putString("action", action)
                putString("adId", adId)
            }
        )
    }

    companion object {
        const val RESULT_KEY = "req_ad_reward"
    }
}
