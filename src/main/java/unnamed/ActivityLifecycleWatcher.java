/*
 * Releases a callback handle when one tracked activity pauses or is destroyed, and stops listening
 * once that activity is destroyed. Events from other activities, and all events other than pause
 * and destroy, are ignored. On destroy the handle is released first, then the listener is removed,
 * then the activity reference is cleared, because unregister needs both the activity and the
 * chance to null the handle.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public ActivityCallbackHandle callbacks;
    public Application application;

    /**
     * Nulls the handle first so a later pause cannot release it again. It then detaches from the
     * activity itself on API 29 and above, or from the activity's Application below that, and does
     * nothing more when no activity is set.
     */
    public final void unregister() {
        this.callbacks = null;
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            activity.unregisterActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // One listener can receive events for every activity, so only the tracked instance is
        // acted on.
        if (this.activity != activity) {
            return;
        }
        ActivityCallbackHandle activityCallbackHandle = this.callbacks;
        if (activityCallbackHandle != null) {
            activityCallbackHandle.release();
        }
        // Must run after the release above, since unregister nulls the handle, and before the
        // activity is cleared, since unregister reads it.
        unregister();
        this.activity = null;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        ActivityCallbackHandle activityCallbackHandle;
        // Pause releases the handle but keeps both it and the registration, so a later pause or
        // destroy can release it again.
        if (this.activity != activity || (activityCallbackHandle = this.callbacks) == null) {
            return;
        }
        activityCallbackHandle.release();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
