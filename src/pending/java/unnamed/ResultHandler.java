package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.PowerManager;
import android.text.Editable;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.member.subscription.MemberCheckoutActivity;
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity;
import com.at.welnonix.mine.ui.login.LoginActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.mine.ui.ticket.TicketListActivity;
import com.at.welnonix.nav.SiteItem;
import com.at.arknetprod2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one callback per kind value. invoke() casts target and result to the types that kind
 * expects, so a mismatched pair throws ClassCastException.
 */
public final class ResultHandler implements ActionHandler2 {
    public final int kind;

    public final Object target;

    /**
     * This constructor always builds kind 10, which releases the given SessionMutex.
     */
    public ResultHandler(SessionMutex owner, Marker initializationMarker) {
        super();
        this.kind = 10;
        this.target = owner;
    }

    private final Object handleNotificationAction(Object result) {
        NotificationListActivity ArkActivity2 = (NotificationListActivity) target;

        int FLAG_AUTO_OPEN_ACTION = NotificationListActivity.FLAG_AUTO_OPEN_ACTION;
        NotificationModel notificationModel = (NotificationModel) result;
        Unit unit = Unit.INSTANCE;

        // getClass() throws NullPointerException on a null model, so a null result fails here
        // rather than inside the switch.
        notificationModel.getClass();

        switch (notificationModel.type) {
            case "internal_route": {
                // The link is trimmed before the checks, so surrounding spaces do not turn a valid
                // route into an invalid one.
                String route = StringUtils.trim(notificationModel.link).toString();
                if (StringUtils.isBlank(route)) {
                    DimensionUtils.show(R.string.mine_notification_action_invalid);

                    return unit;
                }
                else if (StringContainsKt.startsWith(route, "http", false)) {
                    ArkActivity2.markRead(notificationModel.id);
                    ArkActivity2.openLink(route);
                    return unit;
                }
                else {
                    if (StringContainsKt.startsWith(route, "/", false)) {
                        int slashCount = 0;
                        int index = 0;
                        while (index < route.length()) {
                            char it = route.charAt(index);

                            if (it == '/') {
                                slashCount++;
                            }

                            index++;
                        }

                        // Routes need at least three path separators to be accepted
                        if (slashCount >= 3) {
                            // The notification is marked read before the router check. If the
                            // router is not initialized, it stays marked read even though nothing
                            // opens.
                            ArkActivity2.markRead(notificationModel.id);

                            if (!Router.initialized) {
                                Logger2.warn("Router::Init::Invoke init(context) first!");
                                // Unlike the other paths, this returns null rather than Unit.
                                return null;
                            }

                            if (Router.instance == null) {
                                // The Router instance is created lazily, once, under the class
                                // lock.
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

                        // For example, "/mine/ticket" has only two slashes and is rejected, while
                        // "/a/b/c" has three and is routed.
                        DimensionUtils.show(R.string.mine_notification_action_invalid);
                        return unit;
                    }
                    else {
                        DimensionUtils.show(R.string.mine_notification_action_invalid);
                        return unit;
                    }
                }
            }

            case "internal_render": {
                ArkActivity2.markRead(notificationModel.id);
                WelnoNixHelper.getRouter();
                RoutePostcard postcard = Router.build("/mine/notification/detail");

                postcard.putString("extra_notification_id", notificationModel.id);
                postcard.putString("extra_title", notificationModel.title);
                postcard.putString("extra_cover_url", notificationModel.coverUrl);

                RoutePostcard.navigateWithContext(postcard, null, 3);

                return unit;
            }

            case "app_url":
                ArkActivity2.markRead(notificationModel.id);
                ArkActivity2.openLink(notificationModel.link);
                return unit;

            case "browser_url": {
                String link = notificationModel.link;
                // The link is validated before markRead, so an invalid browser link leaves the
                // notification unread.
                if (!StringContainsKt.startsWith(link, "http", false)) {
                    DimensionUtils.show(R.string.mine_notification_action_invalid);
                    return unit;
                }

                ArkActivity2.markRead(notificationModel.id);

                boolean handled = UrlHandler.handle(ArkActivity2, link);
                // When UrlHandler does not take the link, it opens in the in-app WebView instead.
                if (!handled) {
                    WelnoNixHelper.getRouter();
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

                // An element that is the collection itself is written as a placeholder. Calling
                // its own toString here would recurse without end.
                String string = result == collection ? "(this Collection)" : String.valueOf(result);

                return string;
            }
            case 1: {
                ShellBinding sv = (ShellBinding) target;
                Drawable drawable = (Drawable) result;

                drawable.getClass();

                CoroutineUtils.setSize(sv.primaryIcon, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CoroutineUtils.setSize(sv.secondaryIcon, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return Unit.INSTANCE;
            }
            case 2: {
                MarketingAdBinding sv = (MarketingAdBinding) target;
                Drawable drawable = (Drawable) result;

                drawable.getClass();

                CoroutineUtils.setSize(sv.adImage, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // break falls through to the Unit return at the end of invoke; cases 10 and 15 do
                // the same.
                break;
            }
            case 3: {
                ArkApplication arkApplication = (ArkApplication) target;
                List list = (List) result;
                int CACHED_FLAG = ArkApplication.CACHED_FLAG;
                Unit unit = Unit.INSTANCE;

                list.getClass();

                Object outcome;
                // A failure from addAdJumpDomains is only logged. Unit is returned either way, so
                // the caller never sees the exception.
                try {
                    RoutingRulesStore instance = RoutingRulesStore.INSTANCE;
                    RoutingRulesStore.addAdJumpDomains(arkApplication, list);
                    outcome = unit;
                } catch (Throwable t) {
                    outcome = new Failure(t);
                }
                Throwable exceptionOrNull = ResultUtils.exceptionOrNull(outcome);
                if (exceptionOrNull != null) {
                    Logger3.error("ArkApp", "ad jump bypass fail " + exceptionOrNull.getMessage());
                }

                return unit;
            }
            case 4: {
                ProgressHolder progressHolder = (ProgressHolder) target;
                int intValue = (Integer) result;

                progressHolder.stateFlow.setValue(new ProgressState(intValue));
                return Unit.INSTANCE;
            }
            case 5: {
                DownloadJob downloadJob = (DownloadJob) target;

                downloadJob.failed = true;
                return Unit.INSTANCE;
            }
            case 6: {
                IconMaskActivity iconMaskActivity = (IconMaskActivity) target;
                IconMaskType iconMaskType = (IconMaskType) result;
                int FLAG_IS_REBOOT = IconMaskActivity.FLAG_IS_REBOOT;

                iconMaskType.getClass();
                iconMaskActivity.applyIconStyle(iconMaskType);
                return Unit.INSTANCE;
            }
            case 7: {
                LoginActivity ArkActivity = (LoginActivity) target;
                boolean booleanValue = (Boolean) result;
                int FLAG_MUST_LOGIN = LoginActivity.FLAG_MUST_LOGIN;

                ViewBinding sv = ArkActivity.binding;

                sv.getClass();

                ((LoginBinding) sv).progressBar.setVisibility(booleanValue ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            case 8: {
                MemberCheckoutActivity memberCheckoutActivity = (MemberCheckoutActivity) target;
                PayMethodItem checkoutEvent = (PayMethodItem) result;

                checkoutEvent.getClass();
                memberCheckoutActivity.selectedPayMethod = checkoutEvent.name;

                return Unit.INSTANCE;
            }
            case 9: {
                MineFragment mineFragment = (MineFragment) target;
                MenuType type = (MenuType) result;

                Object obj = null;
                type.getClass();

                // The behavior depends on MenuType ordinals. Reordering that enum changes which
                // action each entry runs.
                switch (type.ordinal()) {
                    case 0: {
                        if (!mineFragment.requireLogin()) {
                            WelnoNixHelper.getRouter();
                            RoutePostcard.navigateWithContext(Router.build("/mine/ticket"), mineFragment.getRouteContext(), 2);
                        }
                        obj = Unit.INSTANCE;
                        break;
                    }

                    case 1: {
                        if (!Router.initialized) {
                            Logger2.warn("Router::Init::Invoke init(context) first!");
                            // If the router is not initialized, this returns null without
                            // navigating.
                            return obj;
                        }
                        if (Router.instance == null) {
                            synchronized (Router.class) {
                                if (Router.instance == null) {
                                    Router.instance = new Router();
                                }
                            }
                        }
                        Router.instance.getClass();

                        RoutePostcard.navigateWithContext(Router.build("/mine/icon_mask"), mineFragment.getRouteContext(), 2);

                        obj = Unit.INSTANCE;
                        break;
                    }

                    case 2: {
                        if (!mineFragment.requireLogin()) {
                            WelnoNixHelper.getRouter();
                            RoutePostcard.navigateWithContext(Router.build("/member/promo/manage"), mineFragment.getRouteContext(), 2);
                        }

                        obj = Unit.INSTANCE;
                        break;
                    }

                    case 3: {
                        if (!mineFragment.requireLogin()) {
                            WelnoNixHelper.getRouter();
                            RoutePostcard.navigateWithContext(Router.build("/mine/settings/friend_invite_code"), mineFragment.getRouteContext(), 2);
                        }

                        obj = Unit.INSTANCE;
                        break;
                    }

                    case 4: {
                        WelnoNixHelper.getRouter();
                        RoutePostcard.navigateWithContext(Router.build("/mine/faq"), mineFragment.getRouteContext(), 2);
                        obj = Unit.INSTANCE;
                        break;
                    }

                    case 5: {
                        IMineService.Companion.getClass();

                        String link = MineServiceLocator.getService().getTelegramContent();
                        String it = null;

                        // obj becomes non-null only for a non-blank link. A blank or missing link
                        // shows the not-configured toast.
                        if (!StringUtils.isBlank(link)) {
                            it = link;
                            obj = it;
                        }

                        if (obj != null && !StringUtils.isBlank(it)) {
                            boolean launched = AppLister.openUrl(mineFragment.getHostContext(), it);
                            // A false result from openUrl means no app opened the link, so the
                            // no-browser toast is shown.
                            if (!launched) {
                                ContinuationUtils.showToast(mineFragment.getStringSafe(R.string.mine_no_browser));
                            }
                        }
                        else {
                            ContinuationUtils.showToast(mineFragment.getStringSafe(R.string.mine_tg_not_configured));
                        }
                        obj = Unit.INSTANCE;
                        break;
                    }

                    default:
                        CoroutineErrors.fail();
                }
                return obj;
            }
            case 10: {
                SessionMutex sessionMutex = (SessionMutex) target;
                Throwable throwable = (Throwable) result;

                sessionMutex.release(null);
                break;
            }
            case 11: {
                NavHomeFragment ArkFragment2 = (NavHomeFragment) target;
                int intValue = (Integer) result;
                Object obj = null;

                // A position outside the item list yields null rather than an exception.
                obj = ListUtils.getOrNull(ArkFragment2.adapter.items, intValue);

                FullSpanMarker it = obj instanceof FullSpanMarker ? (FullSpanMarker) obj : null;
                // Items that are not FullSpanMarker, or that carry no SiteItem, give null instead
                // of a SiteSummary.
                if (it == null || it.item == null) return null;

                SiteItem ArkItem = it.item;

                SiteSummary s = new SiteSummary(ArkItem.getId(), ArkItem.getRecommended(), null, ArkItem.getCategoryId());
                return s;
            }
            case 12:
                return handleNotificationAction(result);
            case 13: {
                DatabaseHolder databaseHolder = (DatabaseHolder) target;
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) result;

                db.getClass();

                databaseHolder.database = db;

                return Unit.INSTANCE;
            }
            case 14: {
                OpenHelperFactory openHelperFactory = (OpenHelperFactory) target;
                OpenHelperConfig openHelperConfig = (OpenHelperConfig) result;

                openHelperConfig.getClass();

                return openHelperFactory.createOpenHelper(openHelperConfig);
            }
            case 15: {
                BoxServiceBinder boxServiceBinder = (BoxServiceBinder) target;
                ConnectionState2 connectionState = (ConnectionState2) result;

                // The state is bound as the target of a new kind-16 handler. launchTask later
                // passes each callback to it as the result.
                ResultHandler task = new ResultHandler(16, connectionState);

                boxServiceBinder.launchTask(task);
                break;
            }
            case 16: {
                ConnectionState2 targetState = (ConnectionState2) target;
                RemoteCallback callback = (RemoteCallback) result;

                callback.getClass();
                // Only the ordinal crosses to the callback, so the receiver depends on the
                // ConnectionState2 declaration order.
                callback.onStateChanged(targetState.ordinal());

                return Unit.INSTANCE;
            }

            case 17: {
                TicketDetailActivity ticketDetailActivity = (TicketDetailActivity) target;
                List uris = (List) result;

                uris.getClass();

                TicketResult detail = ticketDetailActivity.ticketDetail;
                // With no ticket detail loaded, the picked URIs are dropped silently.
                if (detail != null) {

                    if (TicketDetailActivity.isLocked(detail)) {
                        ContinuationUtils.showToast(ticketDetailActivity.getString(R.string.mine_ticket_closed_hint));
                    }
                    else {
                        ArrayList resolved = UriResolver.resolveUris(ticketDetailActivity, uris);

                        // The capacity hint is only for the backing list and does not limit how
                        // many URLs are added.
                        ArrayList resolvedUrls = new ArrayList(CollectionsExt.sizeOrDefault(resolved, 10));
                        for (Object obj : resolved) {
                            resolvedUrls.add(((Uri) obj).toString());
                        }

                        if (!resolvedUrls.isEmpty()) {

                            boolean canSend = ticketDetailActivity.canSendNow();
                            if (canSend) {

                                ViewBinding binding = ticketDetailActivity.binding;

                                binding.getClass();

                                EditText input = ((TicketHolder) binding).input;
                                Editable editable = input.getText();
                                String inputText = null;

                                if (editable != null) {
                                    String str = editable.toString();
                                    if (str != null) {
                                        inputText = StringUtils.trim(str).toString();
                                    }
                                }

                                // A missing or empty input is sent as "" together with the
                                // attachments.
                                String text = inputText;
                                if (inputText == null) text = "";

                                // The input is cleared after its text has been read, so the
                                // message keeps what the user typed.
                                Editable editable1 = input.getText();
                                if (editable1 != null) {
                                    editable1.clear();
                                }

                                ticketDetailActivity.enqueueMessage(new TicketMessage(text, resolvedUrls));

                            }
                            else {
                                ContinuationUtils.showToast(ticketDetailActivity.getString(R.string.mine_ticket_send_too_frequent));
                            }
                        }
                        else {
                            ContinuationUtils.showToast(ticketDetailActivity.getString(R.string.mine_ticket_screenshot_empty));
                        }
                    }
                }

                return Unit.INSTANCE;
            }

            case 18: {
                TicketListActivity ticketListActivity = (TicketListActivity) target;
                TicketResult t = (TicketResult) result;

                int i = TicketListActivity.FLAG_NONE;

                t.getClass();

                ticketListActivity.openTicketDetail(t);

                return Unit.INSTANCE;
            }

            case 19: {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) target;

                try {
                    boolean held = wakeLock.isHeld();

                    // release() runs only while the lock is held, and any exception is swallowed.
                    // A second call is therefore harmless.
                    if (held) {
                        wakeLock.release();
                    }
                } catch (Throwable e) {

                }

                return Unit.INSTANCE;
            }

            case 20: {
                Context context = (Context) target;
                ConnectionState2 state = (ConnectionState2) result;

                state.getClass();

                // Only Started schedules the keepalive; every other state cancels it.
                if (state == ConnectionState2.Started) {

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

            case 21: {
                SyncViewModel syncViewModel = (SyncViewModel) target;
                int intValue = (Integer) result;

                Progress progress = new Progress(intValue);
                CoroutineBuilders2.launch(CoroutineUtils.getViewModelScope(syncViewModel), null, new CoroutineDispatch(syncViewModel, progress, null, 2), 3);

                return Unit.INSTANCE;
            }

            default: {
                final Object holderO = target;
                final Uri uri = (Uri) result;
                // A null URI means nothing was picked. A message is shown and no upload starts.
                if (uri == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "取消");

                    return Unit.INSTANCE;
                }
                Context context = ((WebActionHolder) holderO).view.getContext();

                context.getClass();

                File cacheFile = null;
                // A file URI is used in place without copying. A file URI with no path leaves
                // cacheFile null.
                if (CommonUtils.objectsEqual(uri.getScheme(), "file")) {
                    String path = uri.getPath();
                    if (path != null) {
                        cacheFile = new File(path);
                    }
                }
                else if (CommonUtils.objectsEqual(uri.getScheme(), "content")) {
                    ContentResolver contentResolver = context.getContentResolver();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String type = contentResolver.getType(uri);
                    String ext = mimeTypeMap.getExtensionFromMimeType(type);
                    if (ext == null) {
                        // An unknown MIME type gives the copy a "tmp" extension.
                        ext = "tmp";
                    }
                    // The cache file name joins the current time in milliseconds with the next
                    // generated id. This keeps two picks in the same millisecond from sharing a
                    // file.
                    String ts = "" + System.currentTimeMillis() + IdGenerator.INSTANCE.nextId();
                    String fileName = ts + "." + ext;
                    try {
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        if (inputStream != null) {
                            File outFile;
                            try {
                                outFile = new File(context.getCacheDir(), fileName);
                                FileOutputStream fos = new FileOutputStream(outFile);
                                try {
                                    CoroutineUtils.copyStream(inputStream, fos);
                                } catch (Throwable t) {
                                    // Each stream is closed with the failure attached and the
                                    // failure is rethrown. The outer catch then handles an
                                    // IOException.
                                    CloseUtils.closeFinally(fos, t);
                                    throw t;
                                }
                                fos.close();
                            } catch (Throwable t) {
                                CloseUtils.closeFinally(inputStream, t);
                                throw t;
                            }

                            inputStream.close();
                            cacheFile = outFile;
                        }
                    } catch (IOException e) {
                        // After a failed copy cacheFile stays null, so the failure message below
                        // is shown.
                        Logger3.warn("uriToCacheFile failed: " + e);
                    }
                }

                Logger3.debug("file:" + cacheFile);

                if (cacheFile == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "选取失败");

                    return Unit.INSTANCE;
                }

                TaskScope scope = ((WebActionHolder) holderO).scope;
                // Without a scope there is nothing to run the upload on, so a message is shown
                // instead.
                if (scope == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "上传异常");

                    return Unit.INSTANCE;
                }

                TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                CoroutineBuilders2.launch(scope, BackgroundDispatcher.instance, new VersionUploadCoroutine(cacheFile, (WebActionHolder) holderO, null), 2);

                return Unit.INSTANCE;
            }
        }

        return Unit.INSTANCE;
    }

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
