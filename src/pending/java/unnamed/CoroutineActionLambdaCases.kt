package unnamed

import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

// The cases of the merged CoroutineActionLambda that wait; its built cases (kinds 0, 1, 3, 4, 5, 6, 8,
// 10, 11, 13) are in src/main/java/unnamed/CoroutineActionLambda.kt. They join it when what they name exists:
// - 2: EventBridge with channel.events and FlowCollectorLambda (no file);
// - 7: FlowCollectorLambda kind 4 (no file; the built InviteCodeSubmitBlock collects the code itself);
// - 9: SuspendActionLambda kind 8 (no file; what the promo screen does with the policy is not given);
// - 12: MainFlowController with logAction, lastActionNanos and disconnect (no file);
// - default: IoTaskLambda kind 5 (no file; UserSessionManager.pushLoginInfo writes the login itself).
class CoroutineActionLambdaCases(
    private val caseId: Int,
    private val receiver: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            2 -> {
                val bridge = receiver as EventBridge
                // Events are collected until the flow completes or the scope is cancelled.
                bridge.channel.events.collect(FlowCollectorLambda(0, bridge))
            }

            7 -> {
                val activity = receiver as FriendInviteCodeActivity
                // This suspends while the flow keeps emitting, and each value goes to the
                // collector.
                IMineService.get().boundInviteCode.collect(FlowCollectorLambda(4, activity))
            }

            9 -> {
                val activity = receiver as PromoManageActivity
                // collectLatest cancels the handler still running for the previous policy when a
                // new one arrives.
                IMineService.get().billingPolicy.collectLatest(SuspendActionLambda(activity, null, 8))
            }

            12 -> {
                // This cast is unchecked, and a null receiver is allowed.
                val onDone = receiver as (() -> Unit)?
                try {
                    MainFlowController.logAction("disconnectServerNode")
                    // The timestamp is recorded before disconnect, so it is set even when
                    // disconnect fails.
                    MainFlowController.lastActionNanos = System.nanoTime()
                    MainFlowController.disconnect()
                } finally {
                    // The finally block makes onDone run even if disconnect throws or the
                    // coroutine is cancelled. A null receiver means there is no callback.
                    onDone?.invoke()
                }
            }

            else -> {
                // This branch takes every caseId not listed above, negatives included.
                val user = receiver as LoginInfo
                withContext(Dispatchers.IO, IoTaskLambda(user, null, 5))
            }
        }
    }
}
