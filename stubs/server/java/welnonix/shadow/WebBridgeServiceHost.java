// Stand-in for the device's service manager as far as the web view's main-process command service
// needs it: Robolectric records bindService but runs no service, and a bind made before a binder is
// registered is answered with none. The application binds the service when it starts
// (CoreConnection.connect); this host creates MainProcessCommandService once, as the system does on
// the first bind, answers later binds with its binder and connects the bind made at start.
package welnonix.shadow;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import com.altemex.webview.mainprocess.MainProcessCommandService;
import org.robolectric.Robolectric;
import unnamed.CoreConnection;

import static org.robolectric.Shadows.shadowOf;

public final class WebBridgeServiceHost {
    private WebBridgeServiceHost() {
    }

    public static MainProcessCommandService install(Application app) {
        MainProcessCommandService service = Robolectric.setupService(MainProcessCommandService.class);
        ComponentName name = new ComponentName(app, MainProcessCommandService.class);
        IBinder binder = service.onBind(new Intent(app, MainProcessCommandService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        CoreConnection started = CoreConnection.instance;
        if (started != null) {
            // Posted after Robolectric's own answer to that bind, which carried no binder.
            new Handler(Looper.getMainLooper()).post(() -> started.onServiceConnected(name, binder));
        }
        return service;
    }
}
