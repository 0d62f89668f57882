/*
 * Shows the live log stream in a list, filtered by a minimum level the user picks from a popup
 * menu. onViewCreated restores the saved level, wires the clear and level buttons, and collects
 * LogRepository.flow for the view's lifetime. Each emission goes to updateLogs, which keeps the
 * full unfiltered list so that a level change can refilter it at once. Rows are rebuilt on every
 * update, and the list follows new lines only when it was already scrolled to the end.
 */
package unnamed

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.at.arknetprod2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

internal class RealtimeLogFragment : BaseFragment(R.layout.fragment_log_realtime) {

    companion object {
        private const val KEY_REALTIME_MIN_LEVEL = "realtime_min_level"

        /**
         * Order matters here. A menu item's id is Menu.FIRST plus its index in this list.
         */
        private val levelOptions = listOf(
            Pair(LogLevel.VERBOSE, R.string.log_level_all),
            Pair(LogLevel.DEBUG, R.string.log_level_debug),
            Pair(LogLevel.INFO, R.string.log_level_info),
            Pair(LogLevel.WARN, R.string.log_level_warn),
            Pair(LogLevel.ERROR, R.string.log_level_error)
        )
    }

    private var binding: RealtimeLogBinding? = null
    private val adapter = LogLineAdapter()
    private var entries: List<LogEntry> = emptyList()
    private var minLevel: LogLevel = LogLevel.VERBOSE
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_REALTIME_MIN_LEVEL, minLevel.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentBinding = RealtimeLogBinding.bind(view)
        val clearButton = currentBinding.clearButton
        val levelButton = currentBinding.levelButton
        binding = currentBinding
        // A missing or unknown saved name, or NONE, falls back to VERBOSE.
        minLevel = savedInstanceState
            ?.getString(KEY_REALTIME_MIN_LEVEL)
            ?.let { runCatching { LogLevel.valueOf(it) }.getOrNull() }
            ?.takeIf { it != LogLevel.NONE }
            ?: LogLevel.VERBOSE
        currentBinding.statusText.setText(R.string.log_realtime_status)
        currentBinding.stopButton.visibility = View.GONE
        currentBinding.progressBar.visibility = View.GONE
        levelButton.visibility = View.VISIBLE
        levelButton.setOnClickListener { showLevelPicker(it) }
        clearButton.visibility = View.VISIBLE
        clearButton.setOnClickListener { LogRepository.clear() }
        updateLevelButtonText()
        currentBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RealtimeLogFragment.adapter
        }
        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LogRepository.flow.collect { updateLogs(it) }
        }
    }

    private fun updateLogs(entries: List<LogEntry>) {
        // Emissions that arrive after the view is destroyed are ignored.
        val currentBinding = binding ?: return
        this.entries = entries
        // Read before the new list is submitted. If the list can't scroll further down, the user
        // is at the end and should keep following new lines.
        val isAtBottom =
            !currentBinding.recyclerView.canScrollVertically(1)
        // For example, with WARN only entries whose level priority is at least WARN's stay.
        // VERBOSE skips filtering, and NONE shows nothing.
        val filteredEntries = when (minLevel) {
            LogLevel.VERBOSE -> entries
            LogLevel.NONE -> emptyList()
            else -> entries.filter { it.level.toLevel().priority >= minLevel.priority }
        }
        currentBinding.emptyText.isGone = filteredEntries.isNotEmpty()
        // The empty text shows only when nothing passes the filter. It tells apart having no logs
        // at all from having none at this level.
        currentBinding.emptyText.setText(
            if (entries.isEmpty()) {
                R.string.log_realtime_empty
            } else {
                R.string.log_realtime_filter_empty
            }
        )
        adapter.submitList(
            filteredEntries.map { entry ->
                val level = entry.level.toLevel()
                // A row reads like "12:03:04.567 W/WelnonixKernel: message", using the level's
                // first letter. The key is built from the entry's sequence.
                LogRow(
                    key = "realtime:${entry.sequence}",
                    text = "${timeFormat.format(Date(entry.timestampMillis))} ${level.name.first()}/WelnonixKernel: ${entry.message}",
                    level = level
                )
            }
        ) {
            // Runs once the new list is applied. It scrolls to the last row (itemCount - 1) only
            // if the user was at the end before.
            if (isAtBottom) {
                currentBinding.recyclerView.post {
                    runCatching {
                        currentBinding.recyclerView.scrollToPosition(
                            (currentBinding.recyclerView.adapter?.itemCount ?: 1) - 1
                        )
                    }
                }
            }
        }
    }

    private fun showLevelPicker(anchor: View) {
        val popupMenu = PopupMenu(anchor.context, anchor)
        levelOptions.forEachIndexed { index, option ->
            popupMenu.menu.add(
                Menu.NONE,
                Menu.FIRST + index,
                index,
                getString(option.second)
            )
        }
        // Item ids were Menu.FIRST + index, so subtracting Menu.FIRST gives the index back into
        // levelOptions. The cached entries are then refiltered without waiting for new logs.
        popupMenu.setOnMenuItemClickListener { item ->
            val newLevel = levelOptions[item.itemId - Menu.FIRST].first
            minLevel = newLevel
            updateLevelButtonText()
            updateLogs(entries)
            true
        }
        popupMenu.show()
    }

    private fun updateLevelButtonText() {
        // A level not found in levelOptions shows the all-levels label.
        val labelRes = levelOptions.firstOrNull { it.first == minLevel }?.second ?: R.string.log_level_all
        binding?.levelButton?.setText(labelRes)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the old
        // RecyclerView first.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }
}
