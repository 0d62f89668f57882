package unnamed;

import android.text.TextUtils;

import com.altemex.router.api.core.LogisticsCenter;
import com.altemex.router.api.facade.service.AutowiredService;

/**
 * The router's front: postcards by path, services by interface, field injection (started by
 * WelnoNixHelper.initRouter). The core (ArkRouter) navigates.
 */
public final class Router {
    public static volatile boolean initialized = false;
    public static volatile Router instance = null;
    public static CoroutineFunction logger;

    /** Throws unless init has run. */
    public static void ensureReady() {
        if (!Router.initialized) {
            throw new RouterException("Router::Init::Invoke init(context) first!");
        }
    }

    /** A postcard for path; its group is the path's first segment ("/mine/faq" -> "mine"). */
    public static RoutePostcard build(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new RouterException("Parameter is invalid!");
        }
        int end = path.indexOf('/', 1);
        if (end < 0) {
            throw new RouterException("Extract the default group failed, the path must be like '/xx/xx', now it is " + path);
        }
        return new RoutePostcard(path, path.substring(1, end));
    }

    /** The provider registered for the service interface, or null when none is. */
    public static Object getService(Class<?> service) {
        try {
            RoutePostcard postcard = LogisticsCenter.buildProvider(service.getName());
            if (postcard == null) {
                return null;
            }
            postcard.context = ArkRouter.application;
            LogisticsCenter.completion(postcard);
            return postcard.provider;
        } catch (RouteNotFoundException e) {
            ArkRouter.logger.warn(e.getMessage());
            return null;
        }
    }

    /** Fills target's injected fields from its intent. */
    public static void autowire(Object target) {
        Object service = RoutePostcard.navigateWithContext(build("/router/service/autowired"), null, 3);
        if (service instanceof AutowiredService) {
            ((AutowiredService) service).autowire(target);
        }
    }

    /** True when the colour's alpha byte is 0xFF (ShapeState's opacity test). */
    public static boolean isOpaque(int color) {
        return (color >>> 24) == 0xFF;
    }
}
