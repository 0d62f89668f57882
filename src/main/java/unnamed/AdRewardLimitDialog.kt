/*
 * Shows a dialog that cannot be cancelled, fills the screen with the
 * marketing_dialog_ad_reward_limit layout, and reports a choice back through the parent fragment
 * manager. onCreate reads the ad id and request key from the arguments. sendResult later sends
 * both of them with an action string. createBinding checks that the required views exist before
 * setupViews rounds the card and attaches the click listeners.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

class AdRewardLimitDialog : ViewBindingFragment<ItemHolderBinding>() {
    /**
     * Stays empty when there are no arguments or no "adId" entry; it is sent unchanged with every
     * result.
     */
    private var adId: String = ""
    private var requestKey: String = DEFAULT_REQUEST_KEY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            adId = it.getString("adId").orEmpty()
            // The default is used only when the key is absent or its value is null.
            requestKey = it.getString("requestKey", DEFAULT_REQUEST_KEY)
        }
        // The back press and outside taps do not dismiss the dialog.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            // With a transparent background, full size and no dim, only the inflated layout is
            // visible.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0f)
        }
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        // 内容卡片圆角：首帧和每次布局变化都重新应用
        val binding = binding!!
        val card = binding.contentLayout
        // Converts 24dp to pixels, so a density of 3 gives 72px.
        val radius = 24f * resources.displayMetrics.density
        val outline = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // The view's width and height are zero before layout, so the first outline is applied
        // after a post.
        card.post {
            card.outlineProvider = outline
            card.clipToOutline = true
        }
        // Reassigning the provider makes the view compute the outline again with its new size.
        card.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            card.outlineProvider = outline
            card.clipToOutline = true
        }

        binding.titleView.setOnClickListener(SkipClickListener(this, 1))
        binding.subtitleView.setOnClickListener(SkipClickListener(this, 0))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ItemHolderBinding {
        val view = inflater.inflate(R.layout.marketing_dialog_ad_reward_limit, container, false)
        // id follows the view being looked up, so if btnSkip is missing, the exception names
        // btnSkip.
        var id = R.id.btnContinue
        val btnContinue = ViewBindings.findChildViewById<View>(view, R.id.btnContinue) as TextView?
        if (btnContinue != null) {
            id = R.id.btnSkip
            val btnSkip = ViewBindings.findChildViewById<View>(view, R.id.btnSkip) as TextView?
            if (btnSkip != null) {
                id = R.id.cardContent
                val cardContent = ViewBindings.findChildViewById<View>(view, R.id.cardContent) as ConstraintLayout?
                if (cardContent != null) {
                    id = R.id.tvSubtitle
                    // tvSubtitle and tvTitle are only checked for presence; they are not passed to
                    // the binding.
                    if (ViewBindings.findChildViewById<View>(view, R.id.tvSubtitle) as TextView? != null) {
                        id = R.id.tvTitle
                        if (ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as TextView? != null) {
                            return ItemHolderBinding(view as FrameLayout, btnContinue, btnSkip, cardContent)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    fun sendResult(action: String) {
        // parentFragmentManager throws when the fragment is not attached.
        if (!isAdded)return
        parentFragmentManager.setFragmentResult(requestKey, Bundle().apply {
            putString("action", action)
            putString("adId", adId)
        })
    }

    companion object {
        const val ACTION_CONTINUE = "continue"
        const val ACTION_SKIP = "limit_skip"
        private const val DEFAULT_REQUEST_KEY = "req_ad_reward"
    }
}
