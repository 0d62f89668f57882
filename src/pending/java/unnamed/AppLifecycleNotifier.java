/*
 * Process-wide singleton holding the application object and a list of listeners. It sends
 * foreground and background broadcasts to the app's own package, and looks up a currentProcessName
 * method through reflection on a class hierarchy. application must be assigned before
 * sendLifecycleBroadcast is called, or the call ends in the not-initialized error for
 * mApplication.
 */
package unnamed;

import android.content.Intent;

import com.at.welnonix.app.ArkApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class AppLifecycleNotifier {
    public static final AppLifecycleNotifier instance = new AppLifecycleNotifier();
    /**
     * Starts null and is assigned from outside after construction.
     */
    public ArkApplication application;
    public final ArrayList listeners;

    public static final void sendLifecycleBroadcast(AppLifecycleNotifier appLifecycleNotifier, boolean background) {
        // true gives the action_background broadcast and false gives action_foreground.
        Intent intent = new Intent(background ? "action_background" : "action_foreground");
        ArkApplication arkApplication = appLifecycleNotifier.application;
        if (arkApplication != null) {
            // setPackage limits delivery to receivers in this app's package.
            intent.setPackage(arkApplication.getPackageName());
            ArkApplication sender = appLifecycleNotifier.application;
            if (sender != null) {
                sender.sendBroadcast(intent);
            } else {
                CommonUtils.throwNotInitialized("mApplication");
                throw null;
            }
        } else {
            CommonUtils.throwNotInitialized("mApplication");
            throw null;
        }
    }

    /**
     * Searches cls and then each superclass for a declared currentProcessName with the given
     * parameter types, and makes the first match accessible; if the walk reaches null, a
     * NoSuchMethodException is thrown unchecked through sneakyThrow.
     */
    public static Method findCurrentProcessNameMethod(Class cls, Class... parameterTypes) {
        Class current = cls;
        while (current != null) {
            try {
                Method declaredMethod = current.getDeclaredMethod("currentProcessName", parameterTypes);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        throw AppLifecycleNotifier.<RuntimeException>sneakyThrow(
                new NoSuchMethodException("Method currentProcessName with parameters " + parameterTypes + " not found in " + cls));
    }

    public AppLifecycleNotifier() {
        this.listeners = new ArrayList();
    }

    /**
     * Synchronized on this instance, like notifyListeners; a listener already in the list,
     * compared by equals, is not added a second time.
     */
    public final synchronized void addListener(ContinueTask continueTask) {
        if (!this.listeners.contains(continueTask)) {
            this.listeners.add(continueTask);
        }
    }

    public final synchronized void notifyListeners() {
        // Listeners are not invoked here; null entries are still rejected.
        for (ContinueTask listener : (ArrayList<ContinueTask>) this.listeners) {
            listener.getClass();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
