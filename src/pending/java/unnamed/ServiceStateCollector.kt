/*
 * Collects from the owner dialog's ForgotPasswordViewModel by kind: 0 and 1 select from uiState
 * with LoadingSelector or CountdownSelector into ForgotPasswordStateCollector 0 or 1. Any other
 * kind collects events into EventContinuation 3.
 */
package unnamed

class ServiceStateCollector(
    private val kind: Int,
    private val owner: ForgotPasswordEmailDialog
) {
    suspend operator fun invoke() {
        when(kind) {
            // The cast throws ClassCastException if getViewModel returns another type.
            0 -> ScopeUtilsKt.collectSelected(
                (owner.getViewModel() as ForgotPasswordViewModel).uiState,
                LoadingSelector,
                ForgotPasswordStateCollector(owner, 0)
            )
            1 -> ScopeUtilsKt.collectSelected(
                (owner.getViewModel() as ForgotPasswordViewModel).uiState,
                CountdownSelector,
                ForgotPasswordStateCollector(owner, 1)
            )
            else -> (owner.getViewModel() as ForgotPasswordViewModel).events.collect(EventContinuation(3, owner))
        }
    }
}
