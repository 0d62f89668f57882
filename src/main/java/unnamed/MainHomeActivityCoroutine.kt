/*
 * Runs one of several suspend jobs for MainHomeActivity, chosen by case.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.repeatOnLifecycle
import com.at.welnonix.main.ui.main.MainHomeActivity

class MainHomeActivityCoroutine(val activity: MainHomeActivity, val case: Int) {

    suspend fun invokeSuspend() {
        when (case) {
            // Runs MainHomeResumeTask each time the activity reaches STARTED and cancels it when
            // the activity falls below that state.
            2 -> this.activity.repeatOnLifecycle(
                LifecycleState.STARTED,
                MainHomeResumeTask(this.activity, null)
            )

            3 -> ConnectionState.availabilityFlow.collect(
                AvailabilityCollector(
                    this.activity
                )
            )

            // Runs the case 3 collection only while the activity is STARTED, restarting it on each
            // start. Case 3 on its own collects until its caller's scope is cancelled.
            4 -> this.activity.repeatOnLifecycle(
                LifecycleState.STARTED
            ) { MainHomeActivityCoroutine(activity, 3).invokeSuspend() }

            else -> MainHomeActivity.loadData(this.activity)
        }
    }
}
