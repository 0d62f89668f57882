/*
 * Case 0 collects Globals.defaultRegistry into an EventContinuation for owner. Any other case runs
 * case 0 inside repeatOnLifecycle on the fragment's view lifecycle, so collection happens only
 * while the view is STARTED.
 */
package unnamed

private class StateCollectCoroutine(val owner: RealtimeLogFragment, val case: Int) {

    suspend fun invokeSuspend() {
        if (case == 0) {
            Globals.defaultRegistry.collect(
                EventContinuation(10, this.owner)
            )
            return
        }
        // viewLifecycleOwner throws when the fragment has no view, so this path must run between
        // onCreateView and onDestroyView.
        val lifecycleOwner = this.owner.viewLifecycleOwner
        CommonUtils.repeatOnLifecycle(
            lifecycleOwner,
            LifecycleState.STARTED
        ) { StateCollectCoroutine(owner, 0).invokeSuspend() }
    }
}
