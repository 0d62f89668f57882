/*
 * Carries one navigation request (path, group, extras, context and routing flags) and drives it
 * through navigateWithContext. That method first checks that the router is initialised and lets an
 * optional PretreatmentService veto the request. It then fills in the context, asks
 * LogisticsCenter to complete the route and sends unknown routes to an optional FallbackService.
 * On the green channel it passes the postcard straight to the router; otherwise it hands it to the
 * interceptor service, which resumes navigation through its callback.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.altemex.router.api.core.LogisticsCenter;
import com.altemex.router.api.facade.service.InterceptorService;
import com.altemex.router.api.facade.service.PretreatmentService;

import kotlin.jvm.internal.Intrinsics;

public final class RoutePostcard extends RouteMeta {
    public final Bundle extras;
    /**
     * When set, navigateWithContext skips the interceptors and navigates directly.
     */
    public boolean greenChannel;
    public int flags;
    public Context context;

    /** The provider instance, for a PROVIDER route once LogisticsCenter completed it. */
    public RouteProvider provider;
    public Throwable exception;

    public RoutePostcard(String path, String group) {
        super();

        this.priority = -1;
        this.path = path;
        this.group = group;
        this.extras = new Bundle();
    }

    public final void putString(String key, String value) {
        this.extras.putString(key, value);
    }

    /**
     * Bit 1 of mask discards the given context so the application context is used; only the
     * green-channel path can return a non-null result from the router.
     */
    public static Object navigateWithContext(RoutePostcard postcard, Context context, int mask) {
        if ((mask & 1) != 0) {
            context = null;
        }

        Router.ensureReady();
        ArkRouter router = ArkRouter.lock.instance();
        // Without prior initialisation the request is only logged as an error and dropped.
        if (Router.initialized) {
            // Creates Router.instance lazily, rechecking under the class lock.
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
                Application application = ArkRouter.application;
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sContext");
                    throw null;
                }

                // A true answer from onPretreatment ends navigation here with null.
                if (service.onPretreatment(application, postcard)) {
                    return null;
                }
            }

            if (context == null) {
                context = ArkRouter.application;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sContext");
                    throw null;
                }
            }

            // The postcard carries the resolved context into completion and onward.
            postcard.context = context;
            try {
                LogisticsCenter.completion(postcard);
            } catch (RouteNotFoundException e) {
                // An unknown path is logged and handed to the FallbackService if one is
                // registered; the caller gets null either way.
                ArkRouter.logger.warn(e.getMessage());
                Router.ensureReady();
                FallbackService fallback = (FallbackService) Router.getService(FallbackService.class);
                if (fallback == null) {
                    return null;
                }
                fallback.onLost(context, postcard);
                return null;
            }

            if (!postcard.greenChannel) {
                InterceptorService interceptorService = ArkRouter.interceptorService;
                if (interceptorService == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sInterceptorService");
                    throw null;
                } else {
                    // The interceptors' verdict: continue the navigation, or log why it stopped.
                    ContinueInterruptListener callback = new ContinueInterruptListener() {
                        @Override
                        public void onContinue(RoutePostcard continued) {
                            router.proceed(continued);
                        }

                        @Override
                        public void onInterrupt(Throwable throwable) {
                            ArkRouter.logger.info("Navigation failed, termination by interceptor " + (throwable != null ? throwable.getMessage() : null));
                        }
                    };
                    // The proceed result inside the callback is discarded, so the caller always
                    // gets null on this path.
                    interceptorService.doInterceptions(postcard, callback);
                    return null;
                }
            } else {
                return router.navigate(postcard);
            }
        } else {
            ArkRouter.logger.error("Router::Init::Invoke init(context) first!");
            return null;
        }
    }
}
