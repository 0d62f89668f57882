package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;
import com.at.welnonix.main.ui.splash.SplashActivity;

/**
 * A single Runnable that picks its task by taskId. The runtime type of target must match that
 * task, or the cast throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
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
            case 16:
                ((HomeTranslationAction) target).invoke();
                return;
            case 23:
                Dialog dialog3 = (Dialog) target;
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                    return;
                }
                return;
            case 25:
                int splashDefault = SplashActivity.DEFAULT_VALUE;
                ((SplashActivity) target).layoutAdViews();
                return;
            default:
                // Any other taskId shows a short toast containing the Bundle.
                Toast.makeText(Preconditions2.getAppContext(), "收到了js端的调用，参数是： " + ((Bundle) target), 0).show();
                return;
        }
    }
}
