/*
 * Implements many unrelated one-argument callbacks in one Function1, and the id fixed at
 * construction chooses which one invoke runs. The branches cover finding a dispatcher in a
 * coroutine context, reporting the default network interface, running DAO queries and SQLite
 * statements, redacting log text, moving old SharedPreferences values into the PrefsHolder store,
 * building string keys, filtering sections and opening FAQ details. Each branch casts obj to its
 * own type, so an argument of the wrong type throws ClassCastException. The redaction branch
 * builds a new instance with id 10 and uses it to replace each IP match.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import welnonix.libbox.InterfaceUpdateListener;

import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.mine.ui.faq.FaqActivity;
import com.at.welnonix.mine.ui.faq.FaqDetailActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.nav.CategoryItem;
import com.at.welnonix.nav.SiteItem;
import com.at.welnonix.nav.adapter.BannerAdapter;
import com.at.welnonix.speed.ui.NodeSelectActivity;
import com.at.skysdk.db.DeviceUserDao_Impl;
import com.at.skysdk.db.TcNoteDao_Impl;

import java.io.File;
import java.net.NetworkInterface;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ActionHandler4 implements Function1 {
    /**
     * Chooses the branch in invoke. The values 0 to 27 have their own cases, and any other value
     * runs the default branch, which reads integers from a statement.
     */
    public final int id;

    /**
     * Always selects case 4, FAQ item navigation. The activity argument is not kept.
     */
    public ActionHandler4(FaqActivity activity) {
        this.id = 4;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Object obj2;
            switch (id) {
                case 0:
                    // Case 0 returns the element itself when it is a CoroutineDispatcher and null
                    // otherwise.
                    CoroutineContext.Element contextElement2 = (CoroutineContext.Element) obj;
                    if (contextElement2 instanceof CoroutineDispatcher) {
                        obj2 = (CoroutineDispatcher) contextElement2;
                    } else {
                        obj2 = null;
                    }
                    return obj2;
                case 1:
                    Network nw = (Network) obj;
                    // The static field is updated before the listener check, so it follows the
                    // network even when no update listener is registered.
                    DefaultNetworkListener.network = nw;
                    InterfaceUpdateListener listener = ServiceController.getUpdateListener();
                    if (listener != null) {
                        if (nw != null) {
                            // Makes up to 10 attempts with 100 ms sleeps, which blocks for about a
                            // second at most, because link properties or the interface may not be
                            // ready yet. If every attempt fails, no update is sent.
                            for (int retry = 0; retry < 10; retry++) {
                                Object systemService = AppCoordinator.getApplication().getSystemService("connectivity");
                                // Here and below, a bare getClass() call only forces a
                                // NullPointerException on a null value.
                                systemService.getClass();
                                LinkProperties lp = ((ConnectivityManager) systemService).getLinkProperties(nw);
                                if (lp == null) {
                                    Thread.sleep(100L);
                                } else {
                                    int index;
                                    try {
                                        // A null result from getByName ends in a
                                        // NullPointerException, and that is caught and retried the
                                        // same way as any other lookup failure.
                                        index = NetworkInterface.getByName(lp.getInterfaceName()).getIndex();
                                    } catch (Exception unused) {
                                        Thread.sleep(100L);
                                        continue;
                                    }
                                    listener.updateDefaultInterface(lp.getInterfaceName(), index, false, false);
                                    break;
                                }
                            }
                        } else {
                            // A null network is reported as an empty interface name with index -1.
                            listener.updateDefaultInterface("", -1, false, false);
                        }
                    }
                    return Unit.INSTANCE;
                case 2:
                    return DeviceUserDao_Impl.queryAllUsers((SQLiteConnection) obj);
                case 3:
                    MatchResult result = (MatchResult) obj;
                    result.getClass();
                    String lowerCase = result.getGroupValues().get(1).toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    return lowerCase.concat("://");
                case 4:
                    FaqEntry item = (FaqEntry) obj;
                    item.getClass();
                    // When the router is not initialized, nothing navigates, an error is logged
                    // and null is returned instead of Unit.
                    if (Router.initialized) {
                        // Double-checked creation under the class lock, so concurrent callers
                        // share one Router.
                        if (Router.instance == null) {
                            synchronized (Router.class) {
                                if (Router.instance == null) {
                                    Router.instance = new Router();
                                }
                            }
                        }
                        Router router = Router.instance;
                        router.getClass();
                        RoutePostcard postcard = Router.build("/mine/faq/detail");
                        // The id, title and content of the entry travel to the detail screen as
                        // string extras.
                        postcard.putString("extra_question_id", item.getId());
                        postcard.putString("extra_question_title", item.getTitle());
                        postcard.putString("extra_question_answer", item.getContent());
                        RoutePostcard.navigateWithContext(postcard, null, 3);
                        obj2 = Unit.INSTANCE;
                    } else {
                        Logger2.error("Router::Init::Invoke init(context) first!");
                        obj2 = null;
                    }
                    return obj2;
                case 5:
                    SharedPreferences sp = (SharedPreferences) obj;
                    sp.getClass();
                    // Case 5 copies only Integer values from the old preferences into the new
                    // store, under keys that keyWithPrefix builds from "faq_feedback." and the old
                    // key. Entries of any other type are not carried over.
                    MmkvPreferences prefs = PrefsHolder.getPrefs();
                    Map<String, ?> all = sp.getAll();
                    all.getClass();
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        String k = entry.getKey();
                        Object v = entry.getValue();
                        if (v instanceof Integer) {
                            prefs.putInt(ApiServiceExt.keyWithPrefix("faq_feedback.", k), ((Number) v).intValue());
                        }
                    }
                    return Unit.INSTANCE;
                case 6:
                    CaptchaResult captchaResult = (CaptchaResult) obj;
                    // Cases 6, 18 and 23 ignore their argument and only return Unit. Cases 18 and
                    // 23 still reject null.
                    return Unit.INSTANCE;
                case 7:
                    // True only for a file with a nonzero length. A missing file reports length 0,
                    // so it gives false.
                    return Boolean.valueOf(((File) obj).length() > 0);
                case 8:
                    String input = (String) obj;
                    input.getClass();
                    Set set = LogRedactor.patterns;
                    // The trimmed copy is used only for the stack-frame test, and every
                    // replacement below works on the untrimmed input.
                    String normalized = StringsKt.trim((CharSequence) input).toString();
                    // Text that neither starts with "at " nor names a .kt or .java file followed
                    // by ':' or '(' is not treated as a stack-frame line, and fallbackRedact
                    // handles it.
                    if (!StringsKt.startsWith(normalized, "at ", false)
                            && !StringsKt.contains((CharSequence) normalized, ".kt:", false)
                            && !StringsKt.contains((CharSequence) normalized, ".java:", false)
                            && !StringsKt.contains((CharSequence) normalized, ".kt(", false)
                            && !StringsKt.contains((CharSequence) normalized, ".java(", false)) {
                        return LogRedactor.fallbackRedact(input);
                    }
                    // Each rule runs on the output of the one before it, so later rules see the
                    // "***" masks already written.
                    String measured = LogRedactor.bearerRule.replace(input, "Bearer ***");
                    String redacted = LogRedactor.tokenRule.replace(measured, "***");
                    String result2 = LogRedactor.keyRule.replace(redacted, "***");
                    // IP matches get no fixed mask. Instead, each match goes through case 10,
                    // which passes the matched text to redactText.
                    String result3 = LogRedactor.ipRule.replace(result2, new ActionHandler4(10));
                    String replace = LogRedactor.emailRule.replace(result3, "***");
                    return LogRedactor.phoneRule.replace(replace, "***");
                case 9:
                    MatchResult result4 = (MatchResult) obj;
                    result4.getClass();
                    Set set2 = LogRedactor.patterns;
                    // Cases 9 and 10 are the same: each passes the whole matched text to
                    // redactText.
                    return LogRedactor.redactText(result4.getValue());
                case 10:
                    MatchResult result5 = (MatchResult) obj;
                    result5.getClass();
                    Set set3 = LogRedactor.patterns;
                    return LogRedactor.redactText(result5.getValue());
                case 11:
                    SharedPreferences sp2 = (SharedPreferences) obj;
                    sp2.getClass();
                    // Case 11 treats a missing or null set as empty and writes a mutable copy
                    // under the new "speed_mode_apps." key.
                    Set emptySet = SetsKt.emptySet();
                    Set<String> currentSet = sp2.getStringSet("enabled_packages", emptySet);
                    if (currentSet != null) {
                        emptySet = currentSet;
                    }
                    Set mutable = CollectionsKt.toMutableSet(emptySet);
                    PrefsHolder.getPrefs().putStringSet("speed_mode_apps.enabled_packages", mutable);
                    return Unit.INSTANCE;
                case 12:
                    ModeApp app = (ModeApp) obj;
                    app.getClass();
                    return app.enabled;
                case 13:
                    BannerAdapter.BannerItem item2 = (BannerAdapter.BannerItem) obj;
                    item2.getClass();
                    // Cases 13 to 15 join fields with ':'. For example, a site with url "u", name
                    // "n" and icon "i" gives "u:n:i".
                    return item2.getImageUrl() + ":" + item2.getTitle();
                case 14:
                    CategoryItem item3 = (CategoryItem) obj;
                    item3.getClass();
                    return item3.getId() + ":" + item3.getName();
                case 15:
                    SiteItem item4 = (SiteItem) obj;
                    item4.getClass();
                    return item4.getUrl() + ":" + item4.getName() + ":" + item4.getIconUrl();
                case 16:
                    SectionData data = (SectionData) obj;
                    data.getClass();
                    // True for every section whose key is not "smart", so this acts as a filter
                    // that drops the smart section.
                    return Boolean.valueOf(!CommonUtils.objectsEqual(data.getKey(), "smart"));
                case 17:
                    SectionData data2 = (SectionData) obj;
                    data2.getClass();
                    List items = data2.getNodes();
                    // Exposes the nodes of a section as a lazy Sequence. Case 20 turns a Sequence
                    // into its iterator.
                    return CollectionsKt.asSequence(items);
                case 18:
                    AdItem item5 = (AdItem) obj;
                    item5.getClass();
                    return Unit.INSTANCE;
                case 19:
                    SharedPreferences sp3 = (SharedPreferences) obj;
                    sp3.getClass();
                    MmkvPreferences tail = PrefsHolder.getPrefs();
                    // nodeId is always written, falling back to NetworkGuard.nodeId when the
                    // old store lacks it.
                    tail.putString("speed_node_selection.nodeId", sp3.getString("nodeId", NetworkGuard.nodeId));
                    // Each of the five optional strings is copied only when the old store has it,
                    // so missing ones stay unset in the new store and are never written as null.
                    String ta = sp3.getString("titleArg", null);
                    if (ta != null) {
                        tail.putString("speed_node_selection.titleArg", ta);
                    }
                    String sa = sp3.getString("subtitleArg", null);
                    if (sa != null) {
                        tail.putString("speed_node_selection.subtitleArg", sa);
                    }
                    String nij = sp3.getString("nodeInfoJson", null);
                    if (nij != null) {
                        tail.putString("speed_node_selection.nodeInfoJson", nij);
                    }
                    String ip = sp3.getString("lastConnectedIp", null);
                    if (ip != null) {
                        tail.putString("speed_node_selection.lastConnectedIp", ip);
                    }
                    String rg = sp3.getString("lastConnectedRegion", null);
                    if (rg != null) {
                        tail.putString("speed_node_selection.lastConnectedRegion", rg);
                    }
                    // lastUsedPro is always written, and it is false when the old store lacks it.
                    tail.putBoolean("speed_node_selection.lastUsedPro", sp3.getBoolean("lastUsedPro", false));
                    return Unit.INSTANCE;
                case 20:
                    Sequence seq = (Sequence) obj;
                    seq.getClass();
                    return seq.iterator();
                case 21:
                    return obj;
                case 22:
                    // Case 21 returns its argument unchanged, and case 22 tests it for null.
                    return Boolean.valueOf(obj == null);
                case 23:
                    AdItem item6 = (AdItem) obj;
                    item6.getClass();
                    return Unit.INSTANCE;
                case 24:
                    return TcNoteDao_Impl.loadAllTask((SQLiteConnection) obj);
                case 25:
                    String status = (String) obj;
                    status.getClass();
                    // Cases 25 and 26 show a toast only for text that is not blank. Empty or
                    // whitespace-only messages are dropped.
                    if (!StringsKt.isBlank(status)) {
                        ContinuationUtils.showToast(status);
                    }
                    return Unit.INSTANCE;
                case 26:
                    String passwordError = (String) obj;
                    passwordError.getClass();
                    if (!StringsKt.isBlank(passwordError)) {
                        ContinuationUtils.showToast(passwordError);
                    }
                    return Unit.INSTANCE;
                case 27:
                    SQLiteStatement st = (SQLiteStatement) obj;
                    st.getClass();
                    // Advances one row and returns whether a row was available.
                    return Boolean.valueOf(st.step());
                // Reached by every id other than 0 to 27. It reads column 0 of each remaining row
                // and narrows it to int with a cast, so 4294967297 becomes 1. No rows give an
                // empty array.
                default:
                    SQLiteStatement st2 = (SQLiteStatement) obj;
                    st2.getClass();
                    java.util.ArrayList<Integer> saved = new java.util.ArrayList<>();
                    while (st2.step()) {
                        saved.add((int) st2.getLong(0));
                    }
                    return CollectionsKt.toIntArray(saved);
            }
        } catch (Throwable thrown) {
            // Every Throwable, including InterruptedException from Thread.sleep, propagates as it
            // was thrown and is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used when a specific branch is needed, as case 8 does with id 10.
     */
    public ActionHandler4(int i) {
        this.id = i;
    }

    // Rethrows checked exceptions (such as from Thread.sleep) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original throwable is thrown as it
        // is, and the declared return value is never produced.
        throw (T) thrown;
    }
}
