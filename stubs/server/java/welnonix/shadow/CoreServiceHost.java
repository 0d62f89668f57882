// Stand-in for the device's service manager as far as the VPN core's service needs it: Robolectric
// records startService/bindService but runs no service. This host creates the app's VPNService
// once (as the system does on the first bind or start), answers the app's bind with the service's
// binder, and delivers each recorded start to onStartCommand. Robolectric lists each bindService
// among the started services too; a bind is no start, so those are not delivered.
package welnonix.shadow;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import com.altemex.arknetcore.VPNService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

public final class CoreServiceHost {
    private static ServiceController<VPNService> controller;
    private static int startId;
    private static Intent bind;

    private CoreServiceHost() {
    }

    /** Creates the service and makes the app's bind of it (CoreConnection) reach its binder. */
    public static VPNService install(Application app) {
        controller = Robolectric.buildService(VPNService.class).create();
        bind = new Intent(app, VPNService.class).setAction("com.altemex.arknetcore.aidl.IService");
        IBinder binder = controller.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VPNService.class), binder);
        startId = 0;
        return controller.get();
    }

    /** Delivers the starts the app asked for since the last call. */
    public static void deliverStarts(Application app) {
        ShadowApplication shadow = shadowOf(app);
        Intent started;
        while ((started = shadow.getNextStartedService()) != null) {
            if (controller != null && started.getComponent() != null
                    && VPNService.class.getName().equals(started.getComponent().getClassName())
                    && !started.filterEquals(bind)) {
                controller.withIntent(started).startCommand(0, ++startId);
            }
        }
    }
}
