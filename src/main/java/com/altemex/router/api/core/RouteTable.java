/*
 * Fills LogisticsCenter's tables in one pass. Each entry resolves its class by name and, if the
 * class loads, stores a RouteMeta under the path, with the path's first segment as its group. A
 * provider is also indexed under its interface's name. Interceptors go in only as names keyed by
 * priority and are loaded later by InterceptorServiceImpl. loadInto only adds, so
 * LogisticsCenter.init clears the maps before calling it, and a repeated path replaces the earlier
 * route.
 */
package com.altemex.router.api.core;

import java.util.Map;

import unnamed.RouteMeta;
import unnamed.RouteType;

/**
 * The route, provider and interceptor tables, written by hand for every path the code builds
 * (there is no annotation processor in this build). Classes are named, not referenced, so a
 * screen not yet in the build is simply a missing route.
 */
final class RouteTable {
    private RouteTable() {
    }

    /**
     * Order matters only for repeated paths, where the later entry wins. Every path here must
     * contain a second '/' after its first character (see put).
     */
    static void loadInto(Map<String, RouteMeta> routes, Map<String, RouteMeta> providers, Map<Integer, String> interceptors) {
        activity(routes, "/main/home", "com.at.welnonix.main.ui.main.MainHomeActivity");
        // Fragment routes get FRAGMENT type, which LogisticsCenter.completion turns into
        // greenChannel, so navigation to them skips the interceptors.
        fragment(routes, "/nav/fragment", "unnamed.NavHomeFragment");
        fragment(routes, "/speed/fragment", "unnamed.SpeedFragment");
        fragment(routes, "/mine/fragment", "unnamed.MineFragment");
        activity(routes, "/nav/browse", "com.at.welnonix.nav.ui.NavBrowseActivity");
        activity(routes, "/webview/WebViewActivity", "com.altemex.webview.ui.webview.WebViewActivity");
        activity(routes, "/speed/node_select", "com.at.welnonix.speed.ui.NodeSelectActivity");
        activity(routes, "/speed/mode_select", "com.at.welnonix.speed.ui.ModeSelectActivity");
        activity(routes, "/mine/auth/login", "com.at.welnonix.mine.ui.login.LoginActivity");
        activity(routes, "/mine/auth/devices", "com.at.welnonix.mine.ui.device.DeviceListActivity");
        activity(routes, "/mine/settings", "com.at.welnonix.mine.ui.settings.SettingsActivity");
        activity(routes, "/mine/settings/account_security", "com.at.welnonix.mine.ui.settings.AccountSecurityActivity");
        activity(routes, "/mine/settings/version_update", "com.at.welnonix.mine.ui.settings.VersionUpdateActivity");
        activity(routes, "/mine/settings/friend_invite_code", "com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity");
        activity(routes, "/mine/icon_mask", "com.at.welnonix.mine.ui.iconmask.IconMaskActivity");
        activity(routes, "/mine/faq", "com.at.welnonix.mine.ui.faq.FaqActivity");
        activity(routes, "/mine/faq/detail", "com.at.welnonix.mine.ui.faq.FaqDetailActivity");
        activity(routes, "/mine/ticket", "com.at.welnonix.mine.ui.ticket.TicketListActivity");
        activity(routes, "/mine/ticket/detail", "com.at.welnonix.mine.ui.ticket.TicketDetailActivity");
        activity(routes, "/mine/notification", "com.at.welnonix.mine.ui.notification.NotificationListActivity");
        activity(routes, "/mine/notification/detail", "com.at.welnonix.mine.ui.notification.NotificationDetailActivity");
        activity(routes, "/member/center", "com.at.welnonix.member.MemberActivity");
        activity(routes, "/member/checkout", "com.at.welnonix.member.subscription.MemberCheckoutActivity");
        activity(routes, "/member/order/records", "com.at.welnonix.member.subscription.MemberOrderRecordsActivity");
        activity(routes, "/member/order/detail", "com.at.welnonix.member.subscription.MemberOrderDetailActivity");
        activity(routes, "/member/promo/manage", "com.at.welnonix.member.promo.PromoManageActivity");
        activity(routes, "/member/promo/award", "com.at.welnonix.member.promo.PromoAwardActivity");

        // Providers, each also found by the interface callers ask for.
        provider(routes, providers, "/router/service/interceptor", "com.altemex.router.api.core.InterceptorServiceImpl",
                "com.altemex.router.api.facade.service.InterceptorService");
        // The router's own services are registered like any other provider, so
        // LogisticsCenter.buildProvider finds them by interface name. If a class is missing,
        // neither its route nor its interface entry exists, and buildProvider returns null.
        provider(routes, providers, "/router/service/autowired", "com.altemex.router.api.core.AutowiredServiceImpl",
                "com.altemex.router.api.facade.service.AutowiredService");
        provider(routes, providers, "/speed/service", "com.at.welnonix.speed.SpeedServiceImpl",
                "com.at.welnonix.export.speed.ISpeedService");
        provider(routes, providers, "/main/service", "com.at.welnonix.main.MainServiceImpl",
                "com.at.welnonix.export.main.IMainService");
        provider(routes, providers, "/mine/service", "com.at.welnonix.mine.MineServiceImpl",
                "com.at.welnonix.export.mine.IMineService");
        provider(routes, providers, "/mine/notification/service", "com.at.welnonix.mine.NotificationServiceImpl",
                "com.at.welnonix.export.mine.INotificationService");
        // The index key is the interface's full name as a string, so it must equal the name
        // callers look up, whatever the path's group ('update' here).
        provider(routes, providers, "/update/service", "com.at.welnonix.update.VersionServiceImpl",
                "com.at.welnonix.export.mine.IVersionService");
        provider(routes, providers, "/member/service", "com.at.welnonix.member.MemberServiceImpl",
                "com.at.welnonix.export.member.IMemberService");
        provider(routes, providers, "/nav/service", "com.at.welnonix.nav.NavServiceImpl",
                "com.at.welnonix.export.nav.INavService");
        provider(routes, providers, "/marketing/service", "com.at.welnonix.marketing.MarketingServiceImpl",
                "com.at.welnonix.export.marketing.IMarketingService");

        // Only the name is stored, at priority 1. It is not loaded here, so a missing interceptor
        // class shows up only as the warning in InterceptorServiceImpl.init.
        interceptors.put(1, "com.at.common.router.NavigationInterceptor");
    }

    /** The route's class, or null while it is not in the build. */
    static Class<?> classOf(RouteMeta meta) {
        // Returns the destination held by the RouteMeta. put built every table entry from a class
        // it had already loaded, so the name is not resolved again.
        return meta.destination;
    }

    private static void activity(Map<String, RouteMeta> routes, String path, String className) {
        put(routes, RouteType.ACTIVITY, path, className);
    }

    private static void fragment(Map<String, RouteMeta> routes, String path, String className) {
        put(routes, RouteType.FRAGMENT, path, className);
    }

    private static void provider(Map<String, RouteMeta> routes, Map<String, RouteMeta> providers, String path,
            String className, String interfaceName) {
        // put returns null when the class is not in the build; the interface is then left out too,
        // not mapped to a dead route.
        RouteMeta meta = put(routes, RouteType.PROVIDER, path, className);
        if (meta != null) {
            providers.put(interfaceName, meta);
        }
    }

    private static RouteMeta put(Map<String, RouteMeta> routes, int type, String path, String className) {
        Class<?> cls;
        try {
            // Class.forName(String) also initialises the class, so the static initialisers of each
            // listed class that exists run during loadInto.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only a missing class counts as no route. Errors raised while loading or initialising
            // a class propagate out of loadInto.
            return null;
        }
        // The group is the text between the first and second '/': '/mine/auth/login' gives 'mine',
        // '/speed/service' gives 'speed'. A path such as '/main' has no second '/', so indexOf
        // returns -1 and substring throws.
        String group = path.substring(1, path.indexOf('/', 1));
        RouteMeta meta = RouteMeta.create(type, cls, path, group);
        routes.put(path, meta);
        return meta;
    }
}
