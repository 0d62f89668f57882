/*
 * Base activity that owns a lifecycle registry and routes key events through DispatcherProvider.
 * Both key events and shortcut events go first to preDispatchKeyEvent on the decor view, and
 * handling stops if that returns true. Plain key events then go to
 * DispatcherProvider.dispatchKeyEvent, with this activity passed both as the activity and as the
 * KeyEventHandler. Before the instance state is saved, the registry is moved to CREATED.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class LifecycleActivity extends Activity implements LifecycleOwner, KeyEventHandler {
    public final LifecycleRegistry2 lifecycleRegistry = new LifecycleRegistry2(this);

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        if (DispatcherProvider.preDispatchKeyEvent(decorView, keyEvent)) {
            return true;
        }
        return DispatcherProvider.dispatchKeyEvent(this, decorView, this, keyEvent);
    }

    @Override // android.app.Activity
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        if (DispatcherProvider.preDispatchKeyEvent(decorView, keyEvent)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override // unnamed.KeyEventHandler
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        // Calls the platform dispatch directly; calling dispatchKeyEvent here would re-enter this
        // class's own override.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int version = AppVersionInfo2.version;
        ActivityInitializer.attach(this);
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        LifecycleRegistry2 registry = this.lifecycleRegistry;
        registry.enforceMainThread("setCurrentState");
        // The state is changed before super.onSaveInstanceState, so the registry already reads
        // CREATED while the state is being saved.
        registry.moveToState(LifecycleState.CREATED);
        super.onSaveInstanceState(outState);
    }
}
