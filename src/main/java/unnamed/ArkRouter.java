/*
 * Routing core that acts on a RoutePostcard according to its numeric type. navigate starts an
 * activity, returns a provider or builds a fragment-like object, while forward only starts
 * activities, and does so from a given fragment. Activity starts go through runOnMainThread, which
 * needs mainHandler to be set whenever it is called off the main thread. Companion.instance hands
 * out one lazily created router and refuses until the static initialized flag is true. The static
 * config executor is built when the class loads.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.altemex.router.api.facade.service.InterceptorService;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ArkRouter {
    public static volatile ArkRouter instance = null;
    public static volatile boolean initialized = false;
    public static final Companion lock = new Companion();
    public static final CoroutineFunction logger = new CoroutineFunction(13);
    public static Handler mainHandler;
    public static Application application;
    public static InterceptorService interceptorService;
    public static volatile TaskExecutor config;

    /**
     * Runs the task inline when already on the main thread. Otherwise it posts the task to
     * mainHandler, and if that was never set it throws an uninitialised-property error naming
     * sHandler.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (!Objects.equals(Looper.getMainLooper().getThread(), Thread.currentThread())) {
            final Handler handler = ArkRouter.mainHandler;
            if (handler != null) {
                handler.post(runnable);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sHandler");
            throw null;
        }
        runnable.run();
    }

    public final Object navigate(final RoutePostcard routePostcard) {
        final Context context = routePostcard.context;
        final Bundle extras = routePostcard.extras;
        // Fails fast with a NullPointerException when the postcard carries no context.
        context.getClass();
        // Switches on the route type's ordinal (its RouteType code less one), unlike forward, which
        // compares the code itself.
        switch (routePostcard.type - 1) {
            default: {
                CoroutineErrors.unreachable();
                return null;
            }
            case 0: {
                // Type 1 starts an activity. Flags replace the intent's defaults only when
                // nonzero. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, because
                // Android will not start an activity from outside a task without it.
                final Intent intent = new Intent(context, routePostcard.destination);
                intent.putExtras(extras);
                final int flags = routePostcard.flags;
                if (flags != 0) {
                    intent.setFlags(flags);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The launch itself is handed to a DispatchRunnable2 on the main thread. navigate
                // returns null straight away, so off the main thread it returns before the
                // activity is launched.
                runOnMainThread(new DispatchRunnable2(this, context, intent, routePostcard, 23));
                return null;
            }
            case 2: {
                // Type 3 returns the postcard's provider object unchanged.
                return routePostcard.provider;
            }
            case 6:
            case 3:
            case 4: {
                try {
                    // Types 4, 5 and 7 build the destination through its public no-argument
                    // constructor, since null parameter arrays mean no arguments. Extras become
                    // the arguments for both AndroidX and framework fragments, and any other
                    // object is returned without arguments.
                    final Object instance = routePostcard.destination.getConstructor((Class[])null).newInstance((Object[])null);
                    instance.getClass();
                    if (instance instanceof androidx.fragment.app.Fragment) {
                        ((androidx.fragment.app.Fragment)instance).setArguments(extras);
                    }
                    else if (instance instanceof Fragment) {
                        ((Fragment)instance).setArguments(extras);
                    }
                    return instance;
                }
                catch (Exception ex) {
                    // A failed construction is logged with its formatted stack trace and then
                    // falls through into the cases below, so the caller gets null.
                    final StackTraceElement[] stackTrace = ex.getStackTrace();
                    stackTrace.getClass();
                    ArkRouter.logger.error("Fetch fragment instance error, " + StackTraceFormatter.format(stackTrace));
                }
            }
            // Types 2, 6 and 8 produce no result.
            case 1:
            case 5:
            case 7: {
                return null;
            }
        }
    }

    /**
     * Works like navigate's activity case but is dispatched with baseFragment in place of the
     * context. No NEW_TASK flag is added here, and any type other than 1 is only logged as an
     * error.
     */
    public final void forward(final androidx.fragment.app.Fragment baseFragment, final RoutePostcard routePostcard) {
        final Context context = routePostcard.context;
        context.getClass();
        // Case 1 is the ACTIVITY code.
        switch (routePostcard.type) {
            case 1: {
                final Intent intent = new Intent(context, routePostcard.destination);
                intent.putExtras(routePostcard.extras);
                final int flags = routePostcard.flags;
                if (flags != 0) {
                    intent.setFlags(flags);
                }
                runOnMainThread(new DispatchRunnable2(this, baseFragment, intent, routePostcard, 24));
                return;
            }
            default: {
                ArkRouter.logger.error("The forward path must be Activity");
            }
        }
    }

    static {
        // The executor is created once, when the class loads, before any router instance exists.
        config = TaskExecutorFactory.create();
    }

    /** Continues a postcard its interceptors let through (the interceptor callback's onContinue). */
    public final void proceed(final RoutePostcard routePostcard) {
        navigate(routePostcard);
    }

    /** The core's lock, and its one instance, made once the router is initialised. */
    public static final class Companion {
        /**
         * Throws RouterException until initialized is true. It then uses double-checked locking on
         * ArkRouter.class: the volatile field lets the unlocked first read see a fully built
         * router, and the second check inside the lock stops two racing threads from each creating
         * one.
         */
        public ArkRouter instance() {
            if (!ArkRouter.initialized) {
                throw new RouterException("RouterCore::Init::Invoke init(context) first!");
            }
            if (ArkRouter.instance == null) {
                synchronized (ArkRouter.class) {
                    if (ArkRouter.instance == null) {
                        ArkRouter.instance = new ArkRouter();
                    }
                }
            }
            return ArkRouter.instance;
        }
    }

}
