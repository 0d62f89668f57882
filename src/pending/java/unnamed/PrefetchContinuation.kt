/*
 * Keeps MineFragment in step with one flow, chosen by stepIndex: user state, entitlement or
 * config.
 */
package unnamed

import kotlinx.coroutines.flow.collectLatest

suspend fun prefetchContinuation(stepIndex: Int, fragment: MineFragment) {
    // 0 and 1 pick their flows, and any other index, negative included, collects config.
    when (stepIndex) {
        0 -> {
            MineStateStore.getInstance().userStateFlow.collectLatest { state ->
                fragment.applyUserState(state)
            }
        }
        1 -> {
            MineServiceLocator.getService().entitlement.collectLatest { entity ->
                fragment.applyEntitlement(entity)
            }
        }
        else -> {
            MineStateStore.getInstance().configFlow.collectLatest { config ->
                fragment.applyConfig(config)
            }
        }
    }
}
