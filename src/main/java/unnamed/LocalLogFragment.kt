/*
 * Shows locally stored log lines in a list, loading them when the view is created, when the action
 * button is tapped and on resume while pendingRefresh is set. loadLogs puts the view into a busy
 * state and starts LocalLogJobs.load in the view lifecycle scope, so the job is cancelled when the
 * view is destroyed. onDestroyView clears the binding, and any load requested after that returns
 * early.
 */
package unnamed

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.at.arknetprod2.R

import kotlinx.coroutines.launch

class LocalLogFragment : BaseFragment(R.layout.fragment_log_list) {
    var binding: LogListBinding? = null
    val adapter = LogLineAdapter()
    /**
     * Read in onResume; while it is true, every resume starts another load.
     */
    var pendingRefresh = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LogListBinding.bind(view)
        binding!!.emptyView.setText(R.string.log_local_empty)
        binding!!.actionButton.visibility = View.VISIBLE
        binding!!.actionButton.setOnClickListener { loadLogs() }
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter
        loadLogs()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) loadLogs()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so detaching it drops its link
        // to the destroyed RecyclerView.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    fun loadLogs() {
        val b = binding ?: return
        // The application context is taken here so the background load does not depend on the
        // fragment staying attached.
        val ctx = requireContext().applicationContext
        // The button is disabled and the progress bar shown before the load starts; this method
        // does not restore either.
        b.actionButton.isEnabled = false
        b.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch { LocalLogJobs.load(this@LocalLogFragment, ctx) }
    }
}
