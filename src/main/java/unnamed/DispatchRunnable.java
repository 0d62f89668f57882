/*
 * Runs one of several small deferred jobs chosen by an integer code, casting the single stored
 * target to the type that code expects. A caller builds it with a code and a matching object and
 * posts it. run() then switches on the code once and returns. Any code not listed reaches the
 * default branch, which treats the target as a Bundle and shows it in a short toast.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;
import androidx.lifecycle.LifecycleOwnerKt;
import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.main.ui.splash.SplashActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(), so it must agree with the runtime type of target or the cast
     * there throws ClassCastException.
     */
    public final int taskId;
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        taskId = i;
        target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = taskId;
        switch (i) {
            case 5:
                ((SwitchTask) target).invoke();
                return;
            case 15:
                MainHomeActivity mainHomeActivity = (MainHomeActivity) target;
                // Posted work can run after the activity has started closing, so the launch is
                // skipped once it is finishing or destroyed.
                if (mainHomeActivity.isFinishing() || mainHomeActivity.isDestroyed()) {
                    return;
                }
                // The coroutine runs in the activity's lifecycle scope with the default context
                // and start mode, so it is tied to that activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainHomeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MainHomeActivityCoroutine(mainHomeActivity, 0).invokeSuspend(continuation));
                return;
            case 16:
                ((HomeTranslationAction) target).invoke();
                return;
            case 23:
                Dialog dialog3 = (Dialog) target;
                // Dismisses only a dialog that is still showing, so a late post leaves an already
                // closed dialog alone.
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                    return;
                }
                return;
            case 25:
                int splashDefault = SplashActivity.DEFAULT_VALUE;
                ((SplashActivity) target).layoutAdViews();
                return;
            case 28:
                TicketCreateActivity ticketCreateActivity = (TicketCreateActivity) target;
                int flagNone = TicketCreateActivity.FLAG_NONE;
                // Two independent coroutines share the activity's lifecycle scope, one checking
                // for an open ticket and one loading ticket types. Neither waits for the other, so
                // the order in which they finish is not fixed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ticketCreateActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TicketCreateCoroutine(ticketCreateActivity).checkOpenTicket(continuation));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ticketCreateActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TicketCreateCoroutine(ticketCreateActivity).loadTicketTypes(continuation));
                return;
            default:
                // Any unlisted code lands here and the target must then be a Bundle, whose text
                // form is shown in a toast of duration 0 (LENGTH_SHORT).
                Toast.makeText(Preconditions2.getAppContext(), "收到了js端的调用，参数是： " + ((Bundle) target), 0).show();
                return;
        }
    }
}
