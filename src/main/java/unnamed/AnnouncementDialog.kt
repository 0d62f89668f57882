/*
 * Shows an announcement dialog whose title and either image or text come from the fragment
 * arguments. onCreate turns the arguments into an AnnouncementData, onStart sizes the window, and
 * setupViews fills the views that createBinding looked up. When there are no arguments the data
 * stays null and setupViews leaves the inflated layout as it is. Any dismissal reports back
 * through dismissCallback.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

class AnnouncementDialog : ViewBindingFragment<AnnouncementBinding>() {

    var announcement: AnnouncementData? = null

    var dismissCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to empty strings and the text content type; id and
            // timesDisplay are fixed, not read from the arguments.
            announcement = AnnouncementData(
                id = "",
                title = it.getString("title") ?: "",
                content = it.getString("content") ?: "",
                contentType = it.getString("contentType") ?: "text",
                image = it.getString("image") ?: "",
                timesDisplay = "everyLogin"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val screenWidth = resources.displayMetrics.widthPixels
            // Width is 85% of the screen, truncated: a 1080 px screen gives 918 px; height follows
            // the content.
            setLayout((screenWidth * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val data = announcement ?: return
        val binding = binding!!
        binding.tvTitle.text = data.title
        // Image mode needs both the type and a non-empty URL; contentType image with an empty
        // image falls back to the text view and shows the content string.
        if (data.contentType == "image" && data.image.isNotEmpty()) {
            binding.scrollView.visibility = View.GONE
            binding.ivImage.visibility = View.VISIBLE
            // Coil's enqueue loads the image asynchronously into ivImage; the scroll view is
            // already hidden before the load finishes.
            AdMediaBinder.loaderFor(binding.ivImage.context).enqueue(
                coil.request.ImageRequest.Builder(binding.ivImage.context).data(data.image).target(binding.ivImage).build()
            )
        } else {
            binding.ivImage.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            binding.tvContent.text = data.content
        }
        binding.btnConfirm.setOnClickListener(ClickDispatcher(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback is not cleared, so it runs again on every dismissal of this instance.
        dismissCallback?.invoke()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AnnouncementBinding {
        val root = inflater.inflate(R.layout.marketing_dialog_announcement, container, false)
        // 记录当前查找的 id，缺失时用于报错
        var missingId = R.id.bodyBarrier
        // Views are looked up in a fixed order, and the first missing one is named in the
        // exception; bodyBarrier must exist but is not kept in the binding.
        if (ViewBindings.findChildViewById<Barrier>(root, R.id.bodyBarrier) != null) {
            missingId = R.id.btnConfirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(root, R.id.btnConfirm)
            if (btnConfirm != null) {
                missingId = R.id.ivImage
                val ivImage = ViewBindings.findChildViewById<ImageView>(root, R.id.ivImage)
                if (ivImage != null) {
                    missingId = R.id.scrollView
                    val scrollView = ViewBindings.findChildViewById<ScrollView>(root, R.id.scrollView)
                    if (scrollView != null) {
                        missingId = R.id.tvContent
                        val tvContent = ViewBindings.findChildViewById<TextView>(root, R.id.tvContent)
                        if (tvContent != null) {
                            missingId = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tvTitle)
                            if (tvTitle != null) {
                                return AnnouncementBinding(
                                    root as ConstraintLayout,
                                    btnConfirm,
                                    ivImage,
                                    scrollView,
                                    tvContent,
                                    tvTitle,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; missingId then holds that view's id, e.g.
        // tvContent if every earlier view was found.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
