package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewbinding.ViewBinding
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The binding lives only between onCreateView and onDestroyView; sheet behavior is set in onStart
 * according to getSheetMode.
 */
abstract class BaseBottomSheetBindingFragment<VIEW : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: VIEW? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    protected val binding: VIEW get() = _binding!!

    @Suppress("unused")
    private var hasResumed = false

    protected open fun getSheetMode(): SheetMode = SheetMode.FIT_CONTENT

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VIEW
    protected abstract fun bindView(view: View, savedInstanceState: Bundle?)

    protected open fun onSheetReady() {}
    protected open fun onBehaviorReady(behavior: BottomSheetBehavior<*>) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (_binding == null) {
            _binding = createBinding(inflater, container)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the old view tree isn't held after the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    private fun applyFitContentBehavior(sheet: View): BottomSheetBehavior<View> {
        return BottomSheetBehavior.from(sheet).apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun applyFullBehavior(sheet: View): BottomSheetBehavior<View> {
        val behavior = BottomSheetBehavior.from(sheet)

        dialog?.window?.apply {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.WHITE
        }

        // 全屏：不要 fitToContents
        behavior.isFitToContents = false
        // Hiding from expanded goes straight to hidden, with no collapsed stop.
        behavior.skipCollapsed = true

        // 通过反射调用 J(false)，调用失败时忽略
        try {
            // Throwable covers a missing method and any failure inside it, so the sheet still
            // opens.
            val m = BottomSheetBehavior::class.java.getMethod(
                "J",
                Boolean::class.javaPrimitiveType
            )
            m.invoke(behavior, false)
        } catch (ignored: Throwable) {
        }

        // 计算状态栏高度（用于 expandedOffset）
        val statusBarHeight: Int = sheet.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        ).let { id ->
            if (id > 0) sheet.resources.getDimensionPixelSize(id) else 0
        }
        // Keeps the expanded sheet's top below the status bar; the offset is 0 if the system dimen
        // isn't found.
        behavior.expandedOffset = statusBarHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // 父容器有高度后，让面板占满状态栏以下的区域
        val parent = (sheet.parent as? View)
        if (parent != null) {
            val doOnceAligned = Runnable {
                sheet.layoutParams = sheet.layoutParams.apply {
                    // E.g. parent 2400px and status bar 80px give a sheet height of 2320px.
                    height = parent.height - statusBarHeight
                }
            }
            // 等父容器有高度再执行；若已存在则立即执行
            if (parent.height > 0) {
                doOnceAligned.run()
            } else {
                // parent 首次测量完成后再执行一次
                sheet.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removed before running so the resize happens once; returning true lets
                        // this frame draw.
                        if (sheet.viewTreeObserver.isAlive) sheet.viewTreeObserver.removeOnPreDrawListener(this)
                        doOnceAligned.run()
                        return true
                    }
                })
            }
        }

        return behavior
    }

    override fun onStart() {
        super.onStart()
        // Other dialog types get no behavior setup, and onBehaviorReady isn't called for them.
        val sheetDialog = (dialog as? BottomSheetDialog) ?: return
        val sheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return

        val behavior = when (getSheetMode()) {
            SheetMode.FIT_CONTENT -> applyFitContentBehavior(sheet)
            SheetMode.FULL_SCREEN -> applyFullBehavior(sheet)
        }

        // Runs on every onStart, so overrides may be called more than once per instance.
        onBehaviorReady(behavior)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view, savedInstanceState)
        // Called after bindView, so the views are already bound.
        onSheetReady()
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed) hasResumed = true
    }
}
