/*
 * Dispatches a one-argument callback by the kind fixed at construction. invoke() switches on kind,
 * casts target and the incoming result to that case's types, acts on them, and in most cases
 * returns Unit.INSTANCE. Kind 12 hands off to handleNotificationAction, which routes a tapped
 * notification by its type string. Kind 15 wraps the reported ServiceState in a new kind 16
 * handler and gives it to BoxServiceBinder.launchTask, so that handler must later be invoked with
 * a RemoteCallback. Both fields are final, so an instance keeps one kind and target for its
 * lifetime.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.at.welnonix.member.subscription.MemberCheckoutActivity;
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity;
import com.at.welnonix.mine.ui.login.LoginActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.ticket.TicketListActivity;
import com.at.arknetprod2.R;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.text.StringsKt;

/**
 * Holds one callback per kind value. invoke() casts target and result to the types that kind
 * expects, so a mismatched pair throws ClassCastException. The kinds that wait for classes the
 * build lacks are in src/pending/java/unnamed/ResultHandlerCases.java.
 */
public final class ResultHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the case in invoke(). A value with no case, such as 1 or 9, falls through and
     * returns Unit.INSTANCE without touching target.
     */
    public final int kind;

    /**
     * Receiver cast per kind: an activity, a binder, a WakeLock, a Context, a ServiceState or a
     * collection.
     */
    public final Object target;

    /**
     * Takes a NotificationModel as result and the NotificationListActivity as target. markRead is
     * called only after an action passes its checks, so a rejected action leaves the notification
     * unread and shows the invalid-action string through DimensionUtils.show.
     */
    private final Object handleNotificationAction(Object result) {
        NotificationListActivity ArkActivity2 = (NotificationListActivity) target;

        NotificationModel notificationModel = (NotificationModel) result;
        Unit unit = Unit.INSTANCE;

        notificationModel.getClass();

        // Switching on a String throws NullPointerException when type is null. Any type outside
        // the four cases reaches default.
        switch (notificationModel.type) {
            case "internal_route": {
                // The target is trimmed before every test, so "  /mine/ticket " is handled as
                // "/mine/ticket".
                String route = StringsKt.trim(notificationModel.actionTarget).toString();
                if (StringsKt.isBlank(route)) {
                    DimensionUtils.show(R.string.mine_notification_action_invalid);

                    return unit;
                }
                else if (StringsKt.startsWith(route, "http", false)) {
                    ArkActivity2.markRead(notificationModel.id);
                    ArkActivity2.openLink(route);
                    return unit;
                }
                else {
                    if (StringsKt.startsWith(route, "/", false)) {
                        // Counts every '/' in the route. Only whether the count reaches two
                        // matters below.
                        int slashCount = 0;
                        int index = 0;
                        while (index < route.length()) {
                            char it = route.charAt(index);

                            if (it == '/') {
                                slashCount++;
                            }

                            index++;
                        }

                        // Routes need a group and a path ("/group/path"), as the route table's
                        // paths have
                        if (slashCount >= 2) {
                            ArkActivity2.markRead(notificationModel.id);

                            // At this point the notification is already marked read. If the router
                            // is not initialised, an error is logged and null, not Unit, is
                            // returned.
                            if (!Router.initialized) {
                                Logger2.error("Router::Init::Invoke init(context) first!");
                                return null;
                            }

                            // Double-checked creation of the Router singleton: the second null
                            // test inside the lock stops two threads that both saw null from each
                            // creating one.
                            if (Router.instance == null) {
                                synchronized (Router.class) {
                                    if (Router.instance == null) {
                                        Router.instance = new Router();
                                    }
                                }
                            }
                            Router.instance.getClass();
                            RoutePostcard postcard = Router.build(route);
                            RoutePostcard.navigateWithContext(postcard, null, 3);

                            return unit;
                        }

                        // For example, "/mine" has only one slash and is rejected, while
                        // "/mine/ticket" is routed.
                        DimensionUtils.show(R.string.mine_notification_action_invalid);
                        return unit;
                    }
                    else {
                        DimensionUtils.show(R.string.mine_notification_action_invalid);
                        return unit;
                    }
                }
            }

            // Opens the detail route with id, title and cover URL as string extras. Router
            // readiness comes from Router.ensureReady rather than the inline check above.
            case "internal_render": {
                ArkActivity2.markRead(notificationModel.id);
                Router.ensureReady();
                RoutePostcard postcard = Router.build("/mine/notification/detail");

                postcard.putString("extra_notification_id", notificationModel.id);
                postcard.putString("extra_title", notificationModel.title);
                postcard.putString("extra_cover_url", notificationModel.coverImageUrl);

                RoutePostcard.navigateWithContext(postcard, null, 3);

                return unit;
            }

            // Unlike browser_url, the target is passed to openLink with no blank or prefix check.
            case "app_url":
                ArkActivity2.markRead(notificationModel.id);
                ArkActivity2.openLink(notificationModel.actionTarget);
                return unit;

            case "browser_url": {
                String link = notificationModel.actionTarget;
                if (!StringsKt.startsWith(link, "http", false)) {
                    DimensionUtils.show(R.string.mine_notification_action_invalid);
                    return unit;
                }

                ArkActivity2.markRead(notificationModel.id);

                // UrlHandler.handle gets the first try. Only when it returns false is the link
                // sent to the web view route, with greenChannel set on the postcard.
                boolean handled = UrlHandler.handle(ArkActivity2, link);
                if (!handled) {
                    Router.ensureReady();
                    RoutePostcard postcard = Router.build("/webview/WebViewActivity");
                    postcard.putString("key_data", link);
                    postcard.greenChannel = true;
                    RoutePostcard.navigateWithContext(postcard, null, 3);
                }

                return unit;
            }

            default: {
                DimensionUtils.show(R.string.mine_notification_action_invalid);
                return unit;
            }
        }
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0: {
                AbstractCollection collection = (AbstractCollection) target;

                // The collection itself renders as "(this Collection)". Calling String.valueOf on
                // it would run the collection's toString, which would reach this element again and
                // recurse.
                String string = result == collection ? "(this Collection)" : String.valueOf(result);

                return string;
            }
            case 6: {
                IconMaskActivity iconMaskActivity = (IconMaskActivity) target;
                IconMaskType iconMaskType = (IconMaskType) result;

                iconMaskType.getClass();
                iconMaskActivity.applyIconStyle(iconMaskType);
                return Unit.INSTANCE;
            }
            case 7: {
                LoginActivity ArkActivity = (LoginActivity) target;
                // Unboxing throws NullPointerException if result is null.
                boolean booleanValue = (Boolean) result;

                // The binding is cast to LoginBinding. true makes the progress bar VISIBLE, and
                // false makes it GONE, so it takes no layout space.
                ViewBinding sv = ArkActivity.binding;

                sv.getClass();

                ((LoginBinding) sv).progressBar.setVisibility(booleanValue ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            case 8: {
                MemberCheckoutActivity memberCheckoutActivity = (MemberCheckoutActivity) target;
                PayMethodItem checkoutEvent = (PayMethodItem) result;

                checkoutEvent.getClass();
                // Only the item's name is copied onto the activity; nothing else changes here.
                memberCheckoutActivity.selectedPayMethod = checkoutEvent.name;

                return Unit.INSTANCE;
            }
            case 12:
                return handleNotificationAction(result);
            case 15: {
                BoxServiceBinder boxServiceBinder = (BoxServiceBinder) target;
                ServiceState connectionState = (ServiceState) result;

                // Kind 16 casts target to ServiceState and result to RemoteCallback, so launchTask
                // has to call this task with a RemoteCallback. This case breaks out and returns
                // Unit from the end of invoke.
                ResultHandler task = new ResultHandler(16, connectionState);

                boxServiceBinder.launchTask(task);
                break;
            }
            case 16: {
                ServiceState targetState = (ServiceState) target;
                RemoteCallback callback = (RemoteCallback) result;

                callback.getClass();
                // Only the ordinal crosses to the callback, so the receiver depends on the
                // ServiceState declaration order.
                callback.onStateChanged(targetState.ordinal());

                return Unit.INSTANCE;
            }

            case 18: {
                TicketListActivity ticketListActivity = (TicketListActivity) target;
                TicketResult t = (TicketResult) result;

                t.getClass();

                ticketListActivity.openTicketDetail(t);

                return Unit.INSTANCE;
            }

            case 19: {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) target;

                // isHeld is checked before release. Any Throwable from either call is swallowed,
                // so this case returns Unit.
                try {
                    boolean held = wakeLock.isHeld();

                    if (held) {
                        wakeLock.release();
                    }
                } catch (Throwable e) {

                }

                return Unit.INSTANCE;
            }

            case 20: {
                Context context = (Context) target;
                ServiceState state = (ServiceState) result;

                state.getClass();

                // Started schedules the keepalive work. Every other state cancels it through
                // cancel2.
                if (state == ServiceState.Started) {

                    Object obj2 = KeepaliveManager.stateLock;
                    context.getClass();
                    KeepaliveManager.scheduleIfStarted(context);

                }
                else {

                    Object obj3 = KeepaliveManager.stateLock;
                    context.getClass();
                    KeepaliveManager.cancel2(context);

                }

                return Unit.INSTANCE;
            }

        }

        return Unit.INSTANCE;
    }

    /**
     * Nothing is validated. A target of the wrong type only fails when invoke casts it, and a kind
     * with no case makes invoke a no-op.
     */
    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
