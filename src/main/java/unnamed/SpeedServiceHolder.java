/*
 * Looks up the speed service through the router path "/speed/service" and creates the router
 * instance once if needed. It returns null when the router is not initialized, when any exception
 * is thrown, or when the result is not an ISpeedService.
 */
package unnamed;

import com.at.welnonix.export.speed.ISpeedService;

public final class SpeedServiceHolder {
    public static final SpeedServiceHolder instance = new SpeedServiceHolder();

    public static ISpeedService getSpeedService() {
        try {
            if (!Router.initialized) {
                // Thrown only to reach the catch below, which turns it into a null result.
                throw new RouterException("Router::Init::Invoke init(context) first!");
            }
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }
            Object service = RoutePostcard.navigateWithContext(Router.build("/speed/service"), null, 3);
            if (service instanceof ISpeedService) {
                return (ISpeedService) service;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
