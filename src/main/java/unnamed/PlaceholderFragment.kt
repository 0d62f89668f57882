/*
 * Builds its whole view in code: a full-size FrameLayout holding a centred grey TextView. The text
 * shows the "key_path" argument with a notice that the page's module is not aggregated.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 占位 Fragment：展示该页面的 key_path，并提示对应业务模块未被聚合。
 */
class PlaceholderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the arguments or the key are missing, this gives an empty string, so the notice
        // still shows without a path.
        val keyPath = arguments?.getString("key_path").orEmpty()
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val tv = TextView(requireContext()).apply {
            text = "页面未就绪：" + keyPath + "\n（对应业务模块未被聚合）"
            gravity = Gravity.CENTER
            setTextColor(TEXT_COLOR)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        root.addView(tv)
        return root
    }

    companion object {
        /**
         * Parsed once and shared by every instance.
         */
        val TEXT_COLOR = Color.parseColor("#999999")
    }
}
