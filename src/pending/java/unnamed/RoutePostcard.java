package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.at.welnonix.app.ArkApplication;
import com.altemex.router.api.core.LogisticsCenter;
import com.altemex.router.api.facade.service.InterceptorService;
import com.altemex.router.api.facade.service.PretreatmentService;

public final class RoutePostcard extends lz2 {
    public final Bundle extras;
    public boolean greenChannel;
    public int flags;
    public Context context;

    public RouteCallback interceptorCallback;
    public Throwable exception;

    public RoutePostcard(String path, String group) {
        super();

        this.e = -1;
        this.c = path;
        this.d = group;
        this.extras = new Bundle();
    }

    public final void putString(String key, String value) {
        this.extras.putString(key, value);
    }

    /**
     * When bit 0 of mask is set, the given context is ignored and the application context is used
     * later.
     */
    public static Object navigateWithContext(RoutePostcard postcard, Context context, int mask) {
        if ((mask & 1) != 0) {
            context = null;
        }

        WelnoNixHelper.ensureReady();
        ArkRouter router = ArkRouter.lock.instance();
        if (Router.initialized) {
            // Double-checked creation of the Router singleton under the class lock.
            if (Router.instance == null) {
                synchronized(Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }

                }
            }

            Router.instance.getClass();
            PretreatmentService service = (PretreatmentService)Router.getService(PretreatmentService.class);
            if (service != null) {
                ArkApplication application = ArkRouter.application;
                if (application == null) {
                    CommonUtils.throwUninitializedProperty("sContext");
                    throw null;
                }

                // A pretreatment service that returns true stops navigation, and the call returns
                // null.
                if (service.onPretreatment(application, postcard)) {
                    return null;
                }
            }

            // A null context falls back to the application. If the application is unset, an
            // uninitialized-property error is thrown.
            if (context == null) {
                context = ArkRouter.application;
                if (context == null) {
                    CommonUtils.throwUninitializedProperty("sContext");
                    throw null;
                }
            }

            postcard.context = context;
            try {
                LogisticsCenter.completion(postcard);
            } catch (RouteNotFoundException e) {
                ArkRouter.logger.warn(e.getMessage());
                WelnoNixHelper.ensureReady();
                if (Router.getService(FallbackService.class) == null) {
                    return null;
                }
                Preconditions.report();
                return null;
            }

            // Green-channel postcards skip the interceptors and return the router's result. All
            // others go through the interceptors with a callback and return null immediately.
            if (!postcard.greenChannel) {
                InterceptorService interceptorService = ArkRouter.interceptorService;
                if (interceptorService == null) {
                    CommonUtils.throwUninitializedProperty("sInterceptorService");
                    throw null;
                } else {
                    ActionDispatcher callback = new ActionDispatcher(router, postcard);
                    interceptorService.doInterceptions(postcard, callback);
                    return null;
                }
            } else {
                return router.navigate(postcard);
            }
        } else {
            // Navigating before Router is initialized only logs an error and returns null.
            Logger2.error("Router::Init::Invoke init(context) first!");
            return null;
        }
    }
}
