/*
 * A DialogFragment base that lays out its window as a centred box with no animation, and applies
 * cancel rules that subclasses supply through overridable hooks. The content view comes from
 * createContentView in onCreateView. onViewCreated then sets up the dialog and its window, and
 * after that calls setupViews and then onDialogReady, in that order. Both framework methods are
 * final, so subclasses change behaviour only through the hooks.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/**
 * App 内 DialogFragment 的公共基类。
 *
 * 统一处理窗口居中、宽度、点击外部关闭与返回键关闭行为。
 *
 * 子类可实现以下方法：
 * - [createContentView]          创建内容 View
 * - [setupViews]                 View 创建完成后的初始化
 * - [onDialogReady]              初始化完成后的回调
 * - [isCancelableDialog]         是否允许取消
 * - [shouldCancelOnOutsideTouch] 是否允许点击外部关闭
 * - [getDialogWidth]             窗口宽度，默认 WRAP_CONTENT
 * - [getThemeResId]              主题资源，默认 0
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Becomes true on the first onStart and is never set back to false within this instance.
     */
    private var wasStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied only on first creation, not on recreation from saved state. A theme
        // of 0 leaves DialogFragment's default theme for STYLE_NORMAL.
        if (savedInstanceState == null) {
            setStyle(STYLE_NORMAL, getThemeResId())
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The default returns null, and then the fragment has no view, so onViewCreated does not
        // run, and neither do setupViews or onDialogReady.
        return createContentView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (!wasStarted) {
            wasStarted = true
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This assumes the fragment is shown as a dialog. If it is used as an embedded fragment,
        // dialog is null and this line throws.
        val dialog = dialog!!
        // Configure Dialog-level properties
        dialog.setCanceledOnTouchOutside(shouldCancelOnOutsideTouch())
        dialog.setCancelable(isCancelableDialog())

        val window = dialog.window!!
        // Width is in pixels or a LayoutParams constant: for example, MATCH_PARENT fills the
        // screen width. The height always wraps the content.
        window.setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        // No window animation
        window.setWindowAnimations(0)

        // The window is already configured at this point, so a subclass may override its settings
        // inside setupViews.
        setupViews(view, savedInstanceState)
        onDialogReady()
    }

    /**
     * 创建对话框的内容 View，默认返回 null。
     */
    protected open fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = null

    /**
     * View 创建完成后的初始化。
     * 在 [onDialogReady] 之前调用。
     */
    protected abstract fun setupViews(view: View, savedInstanceState: Bundle?)

    /** 在 [setupViews] 之后调用。 */
    protected open fun onDialogReady() {}

    /** 子类：是否允许取消 Dialog。 */
    protected open fun isCancelableDialog(): Boolean = true

    /** 子类：是否允许点击 Dialog 外部关闭。 */
    protected open fun shouldCancelOnOutsideTouch(): Boolean = true

    /**
     * Dialog 窗口的宽度（像素）。
     * 默认：WRAP_CONTENT
     */
    protected open fun getDialogWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * DialogFragment 的主题资源。
     * 默认：0（不设置主题）
     */
    @StyleRes
    protected open fun getThemeResId(): Int = 0
}
