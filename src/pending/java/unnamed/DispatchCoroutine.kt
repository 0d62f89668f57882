/*
 * A hand-written suspend lambda whose two kinds nest. Kind 1 passes the host's state, RESUMED and
 * a new kind 0 lambda to repeatOnLifecycle. Kind 0 collects the host view model's uiState flow
 * into a SharedFlowHolder built from 12 and the host. label 0 makes the suspending call, label 1
 * resumes after it, and any other label logs and returns null. create copies the instance with the
 * same kind for a new completion, and invoke runs that copy from its first step.
 */
package unnamed

import kotlin.coroutines.Continuation

class DispatchCoroutine(
    val host: UpdateDialogFragment,
    continuation: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, continuation), Function2<CoroutineScope2, Continuation<Unit>, Any?> {

    // 0 before the first run, 1 once the suspending call has been made
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            // A fresh instance starts with label 0, so every invoke begins with the suspending
            // call, never with a resume.
            0 -> DispatchCoroutine(host, completion as Continuation<Any?>?, 0)
            else -> DispatchCoroutine(host, completion as Continuation<Any?>?, 1)
        }
    }

    override fun invoke(scope: CoroutineScope2, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as DispatchCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        CoreUtils.throwOnFailure(result)
                    } else {
                        Logger2.log("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoreUtils.throwOnFailure(result)
                    val flow = (host.viewModel.value).uiState
                    // label is set before the call, so a resume after suspension enters the label
                    // 1 branch and only checks the result instead of collecting again.
                    label = 1
                    if (flow.collect(SharedFlowHolder(12, host), this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }
            }
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        CoreUtils.throwOnFailure(result)
                    } else {
                        Logger2.log("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoreUtils.throwOnFailure(result)
                    val state = host.state()
                    // As in kind 0, the label is advanced first so that resuming does not start
                    // repeatOnLifecycle a second time.
                    label = 1
                    if (LifecycleCoroutines.repeatOnLifecycle(
                            state,
                            LifecycleState.RESUMED,
                            DispatchCoroutine(host, null, 0),
                            this
                        ) === CoroutineSingletons.COROUTINE_SUSPENDED
                    ) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }
            }
        }
        // Both kinds end with Unit, either directly when the call did not suspend or after a
        // resume with label 1.
        return Unit
    }
}
