package com.altemex.router.api.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.ArkRouter;
import unnamed.RouteMeta;
import unnamed.RouteNotFoundException;
import unnamed.RoutePostcard;
import unnamed.RouteProvider;
import unnamed.RouteType;

/**
 * The route tables and the completion of postcards from them. The tables are written by hand
 * (RouteTable): there is no annotation processor in this build. A class that is not in the build
 * yet is treated as no route, so its caller takes the path it has for a missing route.
 */
public final class LogisticsCenter {
    /** path -> route. */
    static final Map<String, RouteMeta> routes = new HashMap<>();
    /** service interface name -> its provider's route. */
    static final Map<String, RouteMeta> providersIndex = new HashMap<>();
    /** provider class -> its one instance. */
    static final Map<Class<?>, RouteProvider> providers = new HashMap<>();
    /** priority -> interceptor class name. */
    static final Map<Integer, String> interceptorsIndex = new java.util.TreeMap<>();
    static Context context;
    static Executor executor;

    private LogisticsCenter() {
    }

    public static synchronized void init(Context context, Executor executor) {
        LogisticsCenter.context = context;
        LogisticsCenter.executor = executor;
        routes.clear();
        providersIndex.clear();
        interceptorsIndex.clear();
        RouteTable.loadInto(routes, providersIndex, interceptorsIndex);
        ArkRouter.logger.info("Load root element finished, " + routes.size() + " routes, "
                + providersIndex.size() + " providers, " + interceptorsIndex.size() + " interceptors.");
    }

    /** A postcard for the provider registered under the service interface's name, or null. */
    public static RoutePostcard buildProvider(String serviceName) {
        RouteMeta meta = providersIndex.get(serviceName);
        return meta == null ? null : new RoutePostcard(meta.path, meta.group);
    }

    /** Fills the postcard from its route: destination, type, priority; a provider's instance. */
    public static synchronized void completion(RoutePostcard postcard) {
        if (postcard == null) {
            throw new RouteNotFoundException("No postcard!");
        }
        RouteMeta meta = routes.get(postcard.path);
        Class<?> destination = meta == null ? null : RouteTable.classOf(meta);
        if (destination == null) {
            throw new RouteNotFoundException("There is no route match the path [" + postcard.path
                    + "], in group [" + postcard.group + "]");
        }
        postcard.destination = destination;
        postcard.type = meta.type;
        postcard.priority = meta.priority;
        postcard.extra = meta.extra;
        switch (meta.type) {
            case RouteType.PROVIDER: {
                RouteProvider instance = providers.get(destination);
                if (instance == null) {
                    try {
                        instance = (RouteProvider) destination.getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Init provider failed! " + e.getMessage(), e);
                    }
                    instance.init(context);
                    providers.put(destination, instance);
                }
                postcard.provider = instance;
                // Providers skip the interceptors.
                postcard.greenChannel = true;
                break;
            }
            case RouteType.FRAGMENT:
                // Fragments skip the interceptors.
                postcard.greenChannel = true;
                break;
            default:
                break;
        }
    }

    /** The interceptors' class names, by priority (lowest first). */
    static Iterable<String> interceptorClassNames() {
        return interceptorsIndex.values();
    }
}
