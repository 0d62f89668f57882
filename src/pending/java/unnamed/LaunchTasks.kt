/*
 * Suspends while collecting one stream from the owner's RegisterViewModel, chosen by mode: modes 0
 * and 1 feed uiState through different field selectors into a FieldChangeCollector tagged with
 * that mode, and any other mode collects the events flow instead.
 */
package unnamed

public suspend fun launchTasks(owner: ServiceProvider, mode: Int) {
    when (mode) {
        0 -> {
            ConnectivityChecker.collectChanges(
                (owner.viewModel() as RegisterViewModel).uiState,
                PrimaryFieldSelector.INSTANCE,
                FieldChangeCollector(owner, 0),
            )
        }
        1 -> {
            ConnectivityChecker.collectChanges(
                (owner.viewModel() as RegisterViewModel).uiState,
                SecondaryFieldSelector.INSTANCE,
                FieldChangeCollector(owner, 1),
            )
        }
        else -> {
            (owner.viewModel() as RegisterViewModel).events.flowCollect(EventContinuation(11, owner))
        }
    }
}
