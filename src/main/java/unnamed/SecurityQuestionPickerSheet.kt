/*
 * Shows a bottom sheet listing security questions, one inflated row per question, inside the
 * questionContainer layout. The question equal to the current one is marked with a visible check
 * icon and a highlighted background, while the others get a transparent background. Each row's
 * click is handed to a QuestionClickListener together with the unavailable list, the row title,
 * whether it is current, this sheet and the target index. The sheet opens fully expanded and sizes
 * itself to its content.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.altemex.widget.shape.layout.ShapeLinearLayout

/**
 * 密保问题选择器弹窗
 * 参数通过 Bundle 传入：
 * - questions: ArrayList<String>
 * - current_question: String
 * - unavailable_questions: ArrayList<String>
 * - target_index: Int (当前输入框索引)
 */
class SecurityQuestionPickerSheet : BaseBottomSheetBindingFragment<ShapeFrameBinding>() {
    override fun getTheme(): Int = R.style.MineBottomSheet

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShapeFrameBinding {
        val root = inflater.inflate(R.layout.fragment_security_question_picker, container, false)
        // If the layout has no questionContainer child, a NullPointerException naming the missing
        // resource is thrown.
        val shapeLayout = ViewBindings.findChildViewById<ShapeLinearLayout>(root, R.id.questionContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.questionContainer))
            )
        // The layout's root view must be a FrameLayout, or this cast throws ClassCastException.
        return ShapeFrameBinding(root as FrameLayout, shapeLayout)
    }

    override fun getSheetMode(): SheetMode = SheetMode.FIT_CONTENT

    override fun bindView(root: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Missing lists become empty. With no questions the container stays empty, and with no
        // unavailable list the listener gets an empty one.
        val questions = args.getStringArrayList(ArgumentKeys.QUESTIONS) ?: emptyList()
        // A null current question matches no title, so no row is then marked as selected.
        val currentQuestion = args.getString(ArgumentKeys.CURRENT_QUESTION)
        val unavailable = args.getStringArrayList(ArgumentKeys.UNAVAILABLE_QUESTIONS) ?: emptyList()
        // getInt yields 0 when the key is absent.
        val targetIndex = args.getInt(ArgumentKeys.TARGET_INDEX)

        questions.forEach { title ->
            val row = layoutInflater.inflate(R.layout.item_security_question_picker, binding.shapeLayout, false)
            val tvTitle = row.findViewById<TextView>(R.id.tvQuestion)!!
            tvTitle.text = title

            // Matching uses plain string equality. Duplicate titles equal to the current question
            // are all marked as selected.
            val isCurrent = title == currentQuestion
            val iconSelected = row.findViewById<ImageView>(R.id.ivSelected)!!
            iconSelected.visibility = if (isCurrent) View.VISIBLE else View.GONE

            row.setBackgroundResource(
                if (isCurrent) R.drawable.mine_security_question_selected_bg else android.R.color.transparent
            )

            row.setOnClickListener(QuestionClickListener(unavailable, title, isCurrent, this, targetIndex))

            binding.shapeLayout.addView(row)
        }
    }

    override fun onBehaviorReady(behavior: BottomSheetBehavior<*>) {
        // With skipCollapsed set, dragging down from expanded hides the sheet instead of stopping
        // at the collapsed height.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /**
         * Callers must put the arguments under exactly these keys, because bindView reads them
         * back by name.
         */
        object ArgumentKeys {
            const val QUESTIONS = "questions"
            const val CURRENT_QUESTION = "current_question"
            const val UNAVAILABLE_QUESTIONS = "unavailable_questions"
            const val TARGET_INDEX = "target_index"
        }
    }

    override fun onStart() {
        super.onStart()
        CommonUtils.clearSheetBackground(this)
    }
}
