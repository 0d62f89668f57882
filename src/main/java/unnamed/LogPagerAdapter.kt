package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.at.arknetprod2.R

/** The log viewer's pages: the realtime kernel log, then the local log files. */
class LogPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = if (position == 0) RealtimeLogFragment() else LocalLogFragment()

    companion object {
        /** The tab titles (ll3 kind 23, the tabs' configuration). */
        @JvmStatic
        fun titleOf(position: Int) = if (position == 0) R.string.log_tab_realtime else R.string.log_tab_local
    }
}
