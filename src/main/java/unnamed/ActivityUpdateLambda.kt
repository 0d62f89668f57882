/*
 * Runs one of four coroutine bodies for a VersionUpdateActivity as a resumable state machine, with
 * kind choosing the body. invoke builds a fresh copy through create and starts it with a
 * successful Unit result. invokeSuspend runs the label 0 step, sets label to 1, then hands itself
 * as the continuation to the suspending call. On resume it takes the label 1 step, which only
 * rethrows a failure. Kinds 0 and 3 wait on VersionUpdateActivity.observeInstallStatus, kind 1
 * collects the view model's state flow, and kind 2 runs activity.collectDownloadEvents.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.at.welnonix.mine.ui.settings.VersionUpdateActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy

/**
 * create copies kind unchanged, and any value outside 0 to 2 runs the same body as 3.
 */
internal class ActivityUpdateLambda(
    val activity: VersionUpdateActivity,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the first run, 1 once the body has started its suspending call. Any
     * other value makes invokeSuspend throw.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> ActivityUpdateLambda(activity, completion as Continuation<Any?>, 0)
        1 -> ActivityUpdateLambda(activity, completion as Continuation<Any?>, 1)
        2 -> ActivityUpdateLambda(activity, completion as Continuation<Any?>, 2)
        else -> ActivityUpdateLambda(activity, completion as Continuation<Any?>, 3)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as ActivityUpdateLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // label must be set before the call. If observeInstallStatus suspends, it
                        // later resumes this object, and invokeSuspend must then enter branch 1
                        // instead of starting the body again.
                        label = 1
                        if (VersionUpdateActivity.observeInstallStatus(activity, this) == suspended) return suspended
                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The cast throws ClassCastException if the activity's view model is not
                        // an UpdateViewModel.
                        val vm = activity.getViewModel() as UpdateViewModel
                        label = 1
                        // ConnectivityChecker.collectDistinct: kotlinx's distinctUntilChangedBy and
                        // collect. UpdateStateKeySelector reads the page status; UpdateStateAction(0)
                        // has nothing to change for ReadyState, the only status UpdateUiState holds.
                        if ((suspend {
                                vm.stateFlow.distinctUntilChangedBy { it.pageStatus }.collect {}
                            }).startCoroutineUninterceptedOrReturn(
                                this
                            ) == suspended
                        ) return suspended
                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val vm = activity.getViewModel() as UpdateViewModel
                        val collectEffects: suspend () -> Any? = {
                            // EventContinuation label 14: the download's progress and end on the page
                            activity.collectDownloadEvents(vm)
                        }
                        label = 1
                        // A return other than suspended means the collection finished inline, and
                        // the lambda completes with Unit at once.
                        if (collectEffects.startCoroutineUninterceptedOrReturn(this) == suspended) return suspended
                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        if (VersionUpdateActivity.observeInstallStatus(activity, this) == suspended) return suspended
                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }
}
