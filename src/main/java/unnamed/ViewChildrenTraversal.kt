package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/**
 * View 树的序列封装。
 */
class ViewChildrenTraversal(private val view: View) {
    /**
     * 返回由该 View 及其全部后代 View 组成的序列。
     * 调用方通过 .filter / .forEach 等操作符描述遍历并过滤逻辑。
     */
    fun traverse(): Sequence<View> = sequence {
        // The view itself comes first; descendants are walked lazily, only as far as the caller
        // consumes.
        yield(view)
        if (view is ViewGroup) {
            yieldAll(view.descendants)
        }
    }
}
