/*
 * Dispatches one-argument callbacks by kind, in the same way as ResultHandler: invoke() casts
 * target and result per case and acts on them. The cases size image views to a loaded drawable,
 * record ad-jump domains, publish download progress or failure, route mine-menu entries, build a
 * summary for a list position, keep an opened database, and create an open helper. Others send
 * ticket screenshots, launch a sync, or copy a web-picked file into the cache and upload it. Most
 * cases return Unit.INSTANCE. Kind 11 returns a summary or null, kind 14 returns the created
 * helper, and the router check in kind 9 can return null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.nav.SiteItem;
import com.at.arknetprod2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// The cases of the merged ResultHandler that wait; its built cases (kinds 0, 6, 7, 8, 12, 15, 16,
// 18, 19, 20) are in src/main/java/unnamed/ResultHandler.java. They join it when what they name exists:
// - the (SessionMutex, Marker) constructor and kind 10: kotlinx's mutex internals (SessionMutex with
//   release, Marker; no file), its cancellation handler;
// - 1: the image loader's success callback for a two-icon binding (ShellBinding here has primaryIcon
//   and secondaryIcon; the built ShellBinding is the connection ad's layout) and CoroutineUtils.setSize
//   (no file);
// - 2: MarketingAdBinding.adImage (the built binding has none) and CoroutineUtils.setSize; nothing
//   builds it;
// - 3: the ad jump domains' listener that hands it the list (nothing in the build does;
//   AdJumpRulesApplier is pending), ArkApplication.CACHED_FLAG, Failure/ResultUtils (kotlin.Result),
//   Logger3.error(tag, message);
// - 4, 5: the update download's listeners on ProgressHolder/ProgressState and DownloadJob (no file;
//   UpdateViewModel hands ApkDownloadContinuation its own lambdas);
// - 9: the mine menu of a six-entry MenuType read by ordinal (0 tickets ... 5 Telegram); the built
//   MenuType has five entries in another order and MineFragment handles them in its own menu
//   lambda; needs getRouteContext/getHostContext/getStringSafe, AppLister.openUrl,
//   IMineService.Companion, MineServiceLocator.getService();
// - 11: NavHomeFragment.adapter.items, FullSpanMarker.item (the built one holds site) and
//   SiteSummary (no file);
// - 13, 14: Room's internals: DatabaseHolder, OpenHelperFactory, OpenHelperConfig (no file);
// - 17: TicketDetailActivity is built in Kotlin and takes its picked screenshots itself (ticketDetail,
//   isLocked, canSendNow, the TicketHolder binding, UriResolver, CollectionsExt, TicketMessage are not
//   there);
// - 21: SyncViewModel (its file declares DispatcherBridge), CoroutineBuilders2,
//   CoroutineUtils.getViewModelScope, CoroutineDispatch(viewModel, progress, null, 2);
// - default: a web page's file pick copied to the cache and uploaded: WebActionHolder with view, scope
//   and showMessage (the built one holds the page's callback only), IdGenerator, CloseUtils,
//   CoroutineUtils.copyStream, TaskScope, DispatcherRegistry, BackgroundDispatcher and
//   VersionUploadCoroutine(file, holder, null) (the built one checks the version); the built web
//   view answers chooseFile in WebViewInterface.
public final class ResultHandlerCases implements ActionHandler2 {
    /**
     * Selects the case in invoke. Any value without its own case, 0 included, runs the default
     * file-upload path rather than doing nothing.
     */
    public final int kind;

    public final Object target;

    /**
     * The kind 10 handler's invoke releases owner, passing null, and returns Unit from the end of
     * invoke.
     */
    public ResultHandlerCases(SessionMutex owner, Marker initializationMarker) {
        super();
        this.kind = 10;
        this.target = owner;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 1: {
                ShellBinding sv = (ShellBinding) target;
                Drawable drawable = (Drawable) result;

                drawable.getClass();

                // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without an
                // intrinsic size. That value is passed on to setSize unchanged, and both icons get
                // the same size.
                CoroutineUtils.setSize(sv.primaryIcon, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CoroutineUtils.setSize(sv.secondaryIcon, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return Unit.INSTANCE;
            }
            case 2: {
                MarketingAdBinding sv = (MarketingAdBinding) target;
                Drawable drawable = (Drawable) result;

                drawable.getClass();

                CoroutineUtils.setSize(sv.adImage, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                break;
            }
            case 3: {
                ArkApplication arkApplication = (ArkApplication) target;
                List list = (List) result;
                int CACHED_FLAG = ArkApplication.CACHED_FLAG;
                Unit unit = Unit.INSTANCE;

                list.getClass();

                Object outcome;
                // Any Throwable from addAdJumpDomains is captured as a Failure, turned back into
                // an exception by exceptionOrNull and only logged. The callback returns Unit
                // either way.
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

                // Each reported percentage replaces the flow's value with a new ProgressState.
                progressHolder.stateFlow.setValue(new ProgressState(intValue));
                return Unit.INSTANCE;
            }
            case 5: {
                DownloadJob downloadJob = (DownloadJob) target;

                // Failure is recorded only as a flag; result is not read.
                downloadJob.failed = true;
                return Unit.INSTANCE;
            }
            case 9: {
                MineFragment mineFragment = (MineFragment) target;
                MenuType type = (MenuType) result;

                Object obj = null;
                type.getClass();

                // Entries are chosen by ordinal, so reordering MenuType changes which action runs.
                // Ordinals 0, 2 and 3 navigate only when requireLogin returns false; 1, 4 and 5
                // have no login check.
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
                        // With the router not initialised, a warning is logged and null is
                        // returned instead of Unit.
                        if (!Router.initialized) {
                            Logger2.warn("Router::Init::Invoke init(context) first!");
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

                        // A non-blank link is opened with openUrl, and a false result shows the
                        // no-browser message. A blank or null link shows the not-configured
                        // message.
                        String link = MineServiceLocator.getService().getTelegramContent();
                        String it = null;

                        if (!StringUtils.isBlank(link)) {
                            it = link;
                            obj = it;
                        }

                        if (obj != null && !StringUtils.isBlank(it)) {
                            boolean launched = AppLister.openUrl(mineFragment.getHostContext(), it);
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

                // getOrNull gives null for an out-of-range position. An item that is not a
                // FullSpanMarker, or a marker without an item, also yields null instead of
                // throwing.
                obj = ListUtils.getOrNull(ArkFragment2.adapter.items, intValue);

                FullSpanMarker it = obj instanceof FullSpanMarker ? (FullSpanMarker) obj : null;
                if (it == null || it.item == null) return null;

                SiteItem ArkItem = it.item;

                // The summary carries the site's id, recommended flag and category id, with null
                // in the third position.
                SiteSummary s = new SiteSummary(ArkItem.getId(), ArkItem.getRecommended(), null, ArkItem.getCategoryId());
                return s;
            }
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

                // The created helper is returned as the callback's result.
                return openHelperFactory.createOpenHelper(openHelperConfig);
            }
            case 17: {
                TicketDetailActivity ticketDetailActivity = (TicketDetailActivity) target;
                List uris = (List) result;

                uris.getClass();

                // Nothing happens while ticketDetail is null. A locked ticket shows the closed
                // hint and sends nothing.
                TicketResult detail = ticketDetailActivity.ticketDetail;
                if (detail != null) {

                    if (TicketDetailActivity.isLocked(detail)) {
                        ContinuationUtils.showToast(ticketDetailActivity.getString(R.string.mine_ticket_closed_hint));
                    }
                    else {
                        // URIs are resolved first and turned into strings. If none survive, the
                        // screenshot-empty hint is shown.
                        ArrayList resolved = UriResolver.resolveUris(ticketDetailActivity, uris);

                        ArrayList resolvedUrls = new ArrayList(CollectionsExt.sizeOrDefault(resolved, 10));
                        for (Object obj : resolved) {
                            resolvedUrls.add(((Uri) obj).toString());
                        }

                        if (!resolvedUrls.isEmpty()) {

                            // When canSendNow is false, the send-too-frequent hint is shown and
                            // the typed text stays in the field.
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

                                // Null text becomes "". For example, input "  hi " with two
                                // screenshots enqueues a TicketMessage of "hi" and both URL
                                // strings. The field is cleared before the message is enqueued.
                                String text = inputText;
                                if (inputText == null) text = "";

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

            case 21: {
                SyncViewModel syncViewModel = (SyncViewModel) target;
                int intValue = (Integer) result;

                // The int is wrapped in Progress and passed to CoroutineDispatch, launched in the
                // view model's scope.
                Progress progress = new Progress(intValue);
                CoroutineBuilders2.launch(CoroutineUtils.getViewModelScope(syncViewModel), null, new CoroutineDispatch(syncViewModel, progress, null, 2), 3);

                return Unit.INSTANCE;
            }

            default: {
                final Object holderO = target;
                final Uri uri = (Uri) result;
                // A null URI means the pick returned nothing: a message is shown and no upload
                // starts.
                if (uri == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "取消");

                    return Unit.INSTANCE;
                }
                Context context = ((WebActionHolder) holderO).view.getContext();

                context.getClass();

                File cacheFile = null;
                // A file URI is used in place through its path, and a content URI is copied into
                // the cache directory. Any other scheme, or a file URI without a path, leaves
                // cacheFile null and ends in the failure message.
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
                    // The extension comes from the reported MIME type, with "tmp" when none is
                    // known; image/png gives "png".
                    String ext = mimeTypeMap.getExtensionFromMimeType(type);
                    if (ext == null) {
                        ext = "tmp";
                    }
                    // The name joins the current millis and the next id with no separator. Millis
                    // 1000 and id 42 with extension png give "100042.png".
                    String ts = "" + System.currentTimeMillis() + IdGenerator.INSTANCE.nextId();
                    String fileName = ts + "." + ext;
                    try {
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        // A null stream leaves cacheFile null.
                        if (inputStream != null) {
                            File outFile;
                            try {
                                outFile = new File(context.getCacheDir(), fileName);
                                FileOutputStream fos = new FileOutputStream(outFile);
                                // On a copy failure the output stream is closed with the error
                                // attached and rethrown. The outer catch then closes the input
                                // stream the same way. On success, output closes before input, and
                                // only then is cacheFile set.
                                try {
                                    CoroutineUtils.copyStream(inputStream, fos);
                                } catch (Throwable t) {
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
                        Logger3.warn("uriToCacheFile failed: " + e);
                    }
                }

                Logger3.debug("file:" + cacheFile);

                if (cacheFile == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "选取失败");

                    return Unit.INSTANCE;
                }

                TaskScope scope = ((WebActionHolder) holderO).scope;
                // Without a scope there is nowhere to launch the upload, so an error message is
                // shown instead.
                if (scope == null) {
                    WebActionHolder.showMessage((WebActionHolder) holderO, "上传异常");

                    return Unit.INSTANCE;
                }

                TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                // The upload coroutine runs on BackgroundDispatcher.instance within the holder's
                // scope and receives the cached file and the holder.
                CoroutineBuilders2.launch(scope, BackgroundDispatcher.instance, new VersionUploadCoroutine(cacheFile, (WebActionHolder) holderO, null), 2);

                return Unit.INSTANCE;
            }
        }

        return Unit.INSTANCE;
    }
}
