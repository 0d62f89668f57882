/*
 * Runs four small coroutine bodies chosen by label: preloading one video URL into the shared video
 * cache, initializing the statistics interface with the application and a string, passing a pair's
 * two halves to an answer action, and marking the selected entitlement in a promo screen's list
 * adapter. A caller builds one instance holding the captured values. invoke then calls create to
 * make a fresh instance carrying the label and receiver, and runs that instance's invokeSuspend
 * once with Unit. None of the four bodies suspends, so each call finishes in a single step and
 * returns Unit.
 */
package unnamed;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.member.promo.PromoManageActivity;
import com.at.welnonix.mine.entity.auth.ConnectPermission;
import com.at.skysdk.constants.NetConfig;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.datasource.cache.SimpleCache;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

// Several suspend lambdas merged into one class; label selects which body runs.
// Labels 1, 2, 7 and 8 are built here; labels 0, 3 to 6, 9 and the default wait in
// src/pending/java/unnamed/CoroutineTask2Cases.java and fall to the default, which does nothing here.
public final class CoroutineTask2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed per instance; create copies it into every new instance so the same body runs after
     * each rebuild.
     */
    public final int label;
    /**
     * Not final because create fills it after construction for labels 1, 7 and 8, where it holds
     * the lambda's receiver (a scope, a pair or a billing policy); for label 2 it holds the
     * application.
     */
    public Object payload;
    /**
     * Captured value the body works on: the URL for label 1, the string passed to the statistics
     * initializer for label 2, the answer action for 7 and the promo activity for 8.
     */
    public final Object argument;

    /**
     * Used where both captured values are known up front, as for label 2, which carries the
     * application in payload.
     */
    public CoroutineTask2(Object payload, Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.payload = payload;
        this.argument = argument;
    }

    /**
     * Builds a new instance on each start, so the receiver is stored on that instance rather than
     * on this template; labels 1, 7 and 8 take value as payload, while label 2 keeps this
     * instance's application and ignores value. Any other label yields an instance with label 10,
     * which lands in the default case.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int label = this.label;
        Object argument = this.argument;
        switch (label) {
            case 1:
                {
                    CoroutineTask2 task = new CoroutineTask2((String) argument, continuation, 1);
                    task.payload = value;
                    return task;
                }
            case 2:
                return new CoroutineTask2((ArkApplication) this.payload, (String) argument, continuation, 2);
            case 7:
                {
                    CoroutineTask2 task = new CoroutineTask2((AnswerAction) argument, continuation, 7);
                    task.payload = value;
                    return task;
                }
            case 8:
                {
                    CoroutineTask2 task = new CoroutineTask2((PromoManageActivity) argument, continuation, 8);
                    task.payload = value;
                    return task;
                }
            default:
                return new CoroutineTask2(this.payload, argument, continuation, 10);
        }
    }

    /**
     * Casts the scope to the receiver type its label expects, so a wrong type fails here with
     * ClassCastException before any body runs; the body's result is ignored and Unit is always
     * returned.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        int label = this.label;
        Unit unit = Unit.INSTANCE;
        switch (label) {
            case 1:
                {
                    ((CoroutineTask2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    ((CoroutineTask2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 7:
                {
                    ((CoroutineTask2) create((Pair) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 8:
                {
                    ((CoroutineTask2) create((BillingPolicy) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((CoroutineTask2) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    /**
     * Each body first passes the resume value to throwOnFailure, so a failed resume is rethrown
     * before any work; anything thrown in a body leaves unchanged through rethrow$.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int label = this.label;
            String entitlementResult = null;
            Object result2 = null;
            switch (label) {
                case 1:
                    {
                        Unit unit = Unit.INSTANCE;
                        CoroutineScope provider = (CoroutineScope) this.payload;
                        ResultKt.throwOnFailure(result);
                        SimpleCache cache = VideoCacheManager.getCache();
                        // With no cache available nothing is written, but the URL is still removed
                        // from preloadingUrls below.
                        if (cache != null) {
                            String url = (String) this.argument;
                            Object outcome;
                            // Any throwable from building the data spec or writing is kept as a
                            // Result.Failure instead of escaping, so a bad URL ends in one warning
                            // line and the removal below.
                            try {
                                DataSpec spec = new DataSpec(Uri.parse(url));
                                // CacheWriter.cache blocks until the whole resource is in the
                                // cache, reading through a data source built over that same cache.
                                new CacheWriter(VideoCacheManager.INSTANCE.dataSourceFactory(cache).createDataSource(), spec, null, null).cache();
                                outcome = unit;
                            } catch (Throwable e) {
                                outcome = new Result.Failure(e);
                            }
                            String requestUrl = (String) this.argument;
                            Throwable failure = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                            if (failure != null) {
                                AppLogger.warn("[AdVideoCache] preload fail " + requestUrl + ": " + failure.getMessage(), null);
                            }
                        }
                        // Runs after success, a caught failure or a missing cache alike, so the
                        // URL does not stay marked as preloading once this body ends normally.
                        VideoCacheManager.preloadingUrls.remove((String) this.argument);
                        return unit;
                    }
                case 2:
                    ResultKt.throwOnFailure(result);
                    // Only Exception is caught, so an Error from initialize propagates; when
                    // initialize throws, the report path and the StatInterface fields below are
                    // left unset.
                    try {
                        StatInterface.initialize((ArkApplication) this.payload, (String) this.argument);
                        NetConfig.ONLINE_URL = "/openapi/report";
                        StatInterface.pageStorage = CommDomain.dnsHelper;
                        StatInterface.logLevel = 0;
                        StatInterface.initCount = 1;
                    } catch (Exception e) {
                        Logger3.error("TcStatInterface initialize failed: " + e.getMessage(), null);
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                case 7:
                    {
                        Pair pair = (Pair) this.payload;
                        ResultKt.throwOnFailure(result);
                        // The pair's halves are passed in order as the action's two arguments.
                        Object first = pair.getFirst();
                        Object second = pair.getSecond();
                        ((AnswerAction) this.argument).invoke(first, second);
                        return Unit.INSTANCE;
                    }
                case 8:
                    {
                        BillingPolicy policy = (BillingPolicy) this.payload;
                        ResultKt.throwOnFailure(result);
                        // The adapter is read from the activity when this body runs, so the update
                        // goes to whatever adapter the activity holds at that moment.
                        EntitlementAdapter adapter = ((PromoManageActivity) this.argument).recordAdapter;
                        String id = "";
                        String entitlementId;
                        // A null policy gives a null id and a policy without an id gives an empty
                        // one; both end as the empty string below.
                        if (policy != null) {
                            entitlementId = ((ConnectPermission) policy).policy.getEntitlementId();
                            if (entitlementId == null) {
                                entitlementId = "";
                            }
                        } else {
                            entitlementId = null;
                        }
                        if (entitlementId != null) {
                            id = entitlementId;
                        }
                        // Blank ids clear the selection: a null policy or an id of "  " sets
                        // selectedId to null, while an id of "gold" sets it to "gold".
                        if (!StringsKt.isBlank(id)) {
                            entitlementResult = id;
                            result2 = entitlementResult;
                        }
                        adapter.selectedId = entitlementResult;
                        // Rebinds all rows, so both the previously and the newly selected rows
                        // redraw.
                        adapter.notifyDataSetChanged();
                        return Unit.INSTANCE;
                    }
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Leaves payload null; create sets it right after for the labels whose receiver only arrives
     * at start.
     */
    public CoroutineTask2(Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.argument = argument;
    }

    /**
     * Throws the given throwable as-is: T is inferred as RuntimeException at the call site, so
     * checked exceptions pass without wrapping or a throws clause, and the return type lets
     * callers write throw to end the path.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
