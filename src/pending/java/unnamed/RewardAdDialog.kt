/*
 * A full-screen dialog that cannot be dismissed by tapping outside it asks the user to continue or
 * skip. It reports the choice to the parent fragment manager as a fragment result under
 * requestKey, with the action and adId. Arguments are read in onCreate and the window is made
 * transparent and undimmed in onStart. The binding is built by hand with a presence check for each
 * required child, and initView then wires the two buttons.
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

/**
 * 广告奖励对话框
 */
class RewardAdDialog : BaseBindingDialogFragment<MarketingDialogAdRewardLimitBinding>() {

    // 广告ID
    var adId: String = ""
    // 请求Key (用于setFragmentResult)
    var requestKey: String = "req_ad_reward"

    // 初始化参数
    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments keep the field defaults; a null adId becomes empty, and requestKey
        // falls back to the same default as its field.
        super.onCreate(savedInstanceState)
        arguments?.let {
            adId = it.getString("adId") ?: ""
            requestKey = it.getString("requestKey", "req_ad_reward")
        }
        // 禁止点击外部取消
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // 全屏显示 + 透明背景
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // A zero dim amount leaves the content behind the dialog undarkened.
            setDimAmount(0f)
        }
    }

    /**
     * Checks the children in the order btnContinue, btnSkip, cardContent, tvSubtitle, tvTitle. The
     * first missing one makes it throw NullPointerException naming that resource. The title and
     * subtitle are only checked, not stored in the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketingDialogAdRewardLimitBinding {
        val view = inflater.inflate(R.layout.marketing_dialog_ad_reward_limit, container, false)
        // id of the required child checked last, reported when it is missing
        var id = R.id.btnContinue
        val btnContinue = ViewBindings.findChildViewById<TextView>(view, R.id.btnContinue)
        if (btnContinue != null) {
            id = R.id.btnSkip
            val btnSkip = ViewBindings.findChildViewById<TextView>(view, R.id.btnSkip)
            if (btnSkip != null) {
                id = R.id.cardContent
                val cardContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cardContent)
                if (cardContent != null) {
                    id = R.id.tvSubtitle
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvSubtitle) != null) {
                        id = R.id.tvTitle
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                            // The inflated root must be a FrameLayout, or the cast throws
                            // ClassCastException.
                            return MarketingDialogAdRewardLimitBinding(
                                view as FrameLayout,
                                btnContinue,
                                btnSkip,
                                cardContent,
                            )
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            // The posted SpecRunnable and the layout-change listener share one DimensionSpec for
            // cardContent.
            val spacing = DimensionSpec(24f, 1)
            cardContent.post(SpecRunnable(29, cardContent, spacing))
            cardContent.addOnLayoutChangeListener(SpecLayoutChangeListener(cardContent, spacing, 2))

            // 继续按钮
            btnContinue.setOnClickListener {
                // 通知用户选择继续
                notifyResult("continue")
                // The result is sent first, while the fragment is still added, so the isAdded
                // check in notifyResult passes. dismissAllowingStateLoss then closes the dialog
                // even if the host has already saved its state.
                dismissAllowingStateLoss()
            }

            // 跳过按钮
            btnSkip.setOnClickListener {
                // 通知用户选择跳过
                notifyResult("skip")
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 通过 setFragmentResult 通知调用方
     *
     * @param action 用户操作: "continue"(继续广告) / "skip"(跳过广告)
     */
    private fun notifyResult(action: String) {
        // 安全检查
        if (!isAdded) {
            // Without this guard, parentFragmentManager can throw IllegalStateException when the
            // fragment has no manager.
            return
        }
        // 设置 Fragment Result
        parentFragmentManager.setFragmentResult(
            requestKey,
            Bundle().apply {
                putString("action", action)
                putString("adId", adId)
            },
        )
    }
}
