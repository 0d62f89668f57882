/*
 * Each body reads its receiver from payload and its captured value from argument, rethrows a
 * failed resume value first, then does its work without suspending. invoke casts the incoming
 * scope to TrafficSourceProvider, calls create to build a task carrying the label, and runs that
 * task's invokeSuspend once with Unit. Labels 3, 5 and 9 pass the body's result back (a patched
 * bitmap or null, the block's value, the blocking run's value); the others return Unit. Labels 5,
 * 6 and 9 take their receiver from the value given to create, the rest from values captured at
 * construction.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import welnonix.libbox.Notification;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.member.promo.PromoManageActivity;
import com.at.welnonix.mine.entity.auth.ConnectPermission;
import com.at.skysdk.constants.NetConfig;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.Continuation;

// The labels of the merged CoroutineTask2 that wait; its built labels (1, 2, 7, 8) are in
// src/main/java/unnamed/CoroutineTask2.java. They join it when what they name exists:
// - 0 (a connection ad dropped when not playable): jx0 (obfuscated), AdConnectionManager.reset (no
//   member; the built manager has finish, and isPlayableAd in its companion);
// - 3 (a battery guide step image): BatteryGuideLoader, GroupList (no file), q64 (obfuscated),
//   MatcherResult (pending), Logger3.errorWithTag (no member);
// - 4 (a core notification shown): welnonix.libbox.Notification, NotificationData, NotificationChannels
//   (no file);
// - 5 (kotlinx's runInterruptible body): AnalyticsLogger (no file), InterruptibleJob (pending; kotlinx's
//   ThreadState is internal), CoroutineScopeContext (pending);
// - 6 (androidx's LifecycleCoroutineScopeImpl.register body): its lifecycle is internal to the library
//   (getLifecycle$lifecycle_common), LifecycleState, CoroutineJob (no file);
// - 9 (kotlinx's runBlocking body): ConfigHolder, CoroutineDispatcher3 (pending), ContextElement2,
//   CoroutineDispatcher2, DispatcherEmpty, CoroutineJob3, CoroutineBuilders2 (no file), jc0, dg3
//   (obfuscated), UiTaskCoroutine with this constructor;
// - the default (the speed screen's node choice applied, then the node rebound): AppConfig (no file; the
//   built TunnelSpeedController.applySelection takes NodeChoice), SpeedFragment.requireHostContext,
//   bindCurrentNode (no member).
// Several suspend lambdas merged into one class; label selects which body runs.
public final class CoroutineTask2Cases extends SuspendLambda implements Function2 {
    /**
     * Chosen at construction and passed to each task create builds, so every rebuild keeps the
     * same body.
     */
    public final int label;
    /**
     * For labels 5, 6 and 9, create sets it to the started value, a provider whose context the
     * body reads; for the others it holds the captured object, such as the ad manager, the asset
     * context, the notification or the speed fragment.
     */
    public Object payload;
    /**
     * Per label: the ad being checked, the asset path, the notification data, the block to run,
     * the lifecycle scope, or the node choice.
     */
    public final Object argument;

    /**
     * create uses this form for labels 0, 3, 4 and the default, where both values are captured
     * ahead of start.
     */
    public CoroutineTask2Cases(Object payload, Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.payload = payload;
        this.argument = argument;
    }

    /**
     * Labels 5, 6 and 9 keep the started value as payload on the new task; the others ignore it
     * and copy this instance's payload and argument. Any unlisted label yields a task with label
     * 10, which lands in the default case.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int label = this.label;
        Object argument = this.argument;
        switch (label) {
            case 0:
                return new CoroutineTask2((AdConnectionManager) this.payload, (jx0) argument, continuation, 0);
            case 3:
                return new CoroutineTask2((Context) this.payload, (String) argument, continuation, 3);
            case 4:
                return new CoroutineTask2((Notification) this.payload, (NotificationData) argument, continuation, 4);
            case 5:
                {
                    CoroutineTask2 task = new CoroutineTask2((AnalyticsLogger) argument, continuation, 5);
                    task.payload = value;
                    return task;
                }
            case 6:
                {
                    CoroutineTask2 task = new CoroutineTask2((LifecycleCoroutineScopeImpl) argument, continuation, 6);
                    task.payload = value;
                    return task;
                }
            case 9:
                {
                    CoroutineTask2 task = new CoroutineTask2((Function2) argument, continuation, 9);
                    task.payload = value;
                    return task;
                }
            default:
                return new CoroutineTask2((SpeedFragment) this.payload, (AppConfig) argument, continuation, 10);
        }
    }

    /**
     * A ClassCastException here means the started value was not a TrafficSourceProvider; no body
     * has run yet.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        int label = this.label;
        Unit unit = Unit.INSTANCE;
        switch (label) {
            case 0:
                {
                    ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 3:
                return ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
            case 4:
                {
                    ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 5:
                return ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
            case 6:
                {
                    ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 9:
                return ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
            default:
                {
                    ((CoroutineTask2) create((TrafficSourceProvider) scope, (Continuation) continuation)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    /**
     * Every body calls throwOnFailure on the resume value before any work, so a failed resume
     * rethrows at once; throwables from the bodies leave unchanged through rethrow$.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int label = this.label;
            String entitlementResult = null;
            Object result2 = null;
            switch (label) {
                case 0:
                    {
                        CoroutineUtils.throwOnFailure(result);
                        AdConnectionManager manager = (AdConnectionManager) this.payload;
                        // The manager decides playability; only a non-playable ad triggers reset,
                        // and a playable one leaves the manager untouched.
                        if (!manager.isPlayableAd((jx0) this.argument)) {
                            manager.reset();
                        }
                        return Unit.INSTANCE;
                    }
                case 3:
                    {
                        CoroutineUtils.throwOnFailure(result);
                        BatteryGuideLoader loader = BatteryGuideLoader.INSTANCE;
                        Context context = (Context) this.payload;
                        String path = (String) this.argument;
                        // getClass on null throws NullPointerException, so a null path fails here
                        // before the regex runs.
                        path.getClass();
                        // Matches only step1 or step2 images under battery_guide/<name>/, where
                        // the name is word characters: "battery_guide/night/step2.webp" gives
                        // groups night and 2, hence key night/step2, while a step3 image gives no
                        // match and the body returns null.
                        Pattern pattern = Pattern.compile("battery_guide/([\\w]+)/step([12])\\.webp");
                        pattern.getClass();
                        Matcher matcher = pattern.matcher(path);
                        matcher.getClass();
                        MatcherResult matchResult = RegexUtils.findNext(matcher, 0, path);
                        // Key is "<guide>/step<n>" taken from the asset path
                        String key;
                        if (matchResult == null) {
                            key = null;
                        } else {
                            Object o2 = ((GroupList) matchResult.getGroups()).get(1);
                            Object o3 = ((GroupList) matchResult.getGroups()).get(2);
                            key = o2 + "/step" + o3;
                        }
                        if (key != null) {
                            // A key with no patch list also returns null, without opening the
                            // asset.
                            List list = (List) BatteryGuideLoader.stepPatches.get(key);
                            if (list != null) {
                                Object o2;
                                l1: {
                                    Throwable e;
                                    l2: {
                                        InputStream stream;
                                        try {
                                            // An asset that cannot be opened skips decoding and
                                            // goes straight to the Failure below with its
                                            // exception.
                                            stream = context.getAssets().open(path);
                                        } catch (Throwable e1) {
                                            e = e1;
                                            break l2;
                                        }
                                        Bitmap bitmap;
                                        try {
                                            bitmap = BitmapFactory.decodeStream(stream);
                                        } catch (Throwable e1) {
                                            try {
                                                throw e1;
                                            } catch (Throwable e2) {
                                                try {
                                                    // After a decode error the stream is handed to q64.j
                                                    // along with that error; whatever is thrown last
                                                    // becomes the Failure.
                                                    q64.j(stream, e1);
                                                    throw e2;
                                                } catch (Throwable e3) {
                                                    e = e3;
                                                    break l2;
                                                }
                                            }
                                        }
                                        try {
                                            // On the success path q64.j gets the stream with a
                                            // null error before the bitmap is used.
                                            q64.j(stream, null);
                                            // A stream that decodes to no bitmap returns null at
                                            // once, without logging.
                                            if (bitmap == null) {
                                                return result2;
                                            }
                                            o2 = loader.patchBitmap(context, bitmap, key, list);
                                            break l1;
                                        } catch (Throwable e1) {
                                            e = e1;
                                        }
                                    }
                                    // Open, decode and patch errors all end here, so they share
                                    // one log line and a null result.
                                    o2 = new Failure(e);
                                }
                                Throwable e = qx2.a(o2);
                                if (e != null) {
                                    Logger3.errorWithTag("[BatteryGuide] patch image fail key=" + key + " e=" + e.getMessage(),
                                            "battery_guide_step_dialog");
                                }
                                // Only a non-Failure outcome becomes the result, so any error
                                // returns null after logging.
                                if (!(o2 instanceof Failure)) {
                                    result2 = o2;
                                }
                                // The cast checks that patchBitmap gave a Bitmap; null passes
                                // through unchanged.
                                result2 = (Bitmap) result2;
                            }
                        }
                        return result2;
                    }
                case 4:
                    {
                        Notification notification = (Notification) this.payload;
                        CoroutineUtils.throwOnFailure(result);
                        // From Android 8.0 (API 26) a notification needs a channel, so the channel
                        // built from the notification's identifier and type name is created first;
                        // creating it again with an existing id does not add a second channel.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Object systemService = AppCoordinator.getApplication().getSystemService("notification");
                            systemService.getClass();
                            NotificationManager manager = (NotificationManager) systemService;
                            NotificationHelper.warmUp();
                            manager.createNotificationChannel(NotificationChannels.createChannel(notification.getIdentifier(), notification.getTypeName()));
                        }
                        // The type ID is the notification id, so a later post with the same type
                        // ID replaces the one already shown.
                        Object systemService = AppCoordinator.getApplication().getSystemService("notification");
                        systemService.getClass();
                        ((NotificationManager) systemService).notify(notification.getTypeID(), ((NotificationData) this.argument).build());
                        return Unit.INSTANCE;
                    }
                case 5:
                    {
                        // Runs the block on this thread, interrupting it if the parent job is cancelled
                        CoroutineUtils.throwOnFailure(result);
                        CoroutineScopeContext context = ((TrafficSourceProvider) this.payload).getDispatcher();
                        AnalyticsLogger logger = (AnalyticsLogger) this.argument;
                        try {
                            // The never-taken throw makes the InterruptedException catch below
                            // legal Java, since nothing else in the try declares that checked
                            // exception.
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            InterruptibleJob job = new InterruptibleJob();
                            // Hands the job to invokeOnCompletion on the context's job and stores
                            // the returned handle on it before the block starts.
                            job.handle = CoroutineBuilders.invokeOnCompletion(CoroutineBuilders.getJob(context), true, job);
                            AtomicIntegerFieldUpdater updater = InterruptibleJob.STATE_UPDATER;
                            while (true) {
                                // State 0 proceeds after its compare-and-set, states 2 and 3 also
                                // fall through to the block, and any other state goes to
                                // illegalState, with throw null ending the path.
                                int get = updater.get(job);
                                if (get != 0) {
                                    if (get != 2 && get != 3) {
                                        InterruptibleJob.illegalState(get);
                                        throw null;
                                    }
                                } else if (!updater.compareAndSet(job, get, 0)) {
                                    continue;
                                }
                                // resumeOnce runs in finally, so it follows the block whether the
                                // block returns or throws.
                                try {
                                    return logger.invoke();
                                } finally {
                                    job.resumeOnce();
                                }
                            }
                        } catch (InterruptedException e) {
                            // Reaching here means the block was interrupted; callers see a
                            // cancellation rather than the raw interrupt.
                            throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                    .initCause(e);
                        }
                    }
                case 6:
                    {
                        // Observe the lifecycle once it is initialized, else cancel the scope's job
                        CoroutineUtils.throwOnFailure(result);
                        TrafficSourceProvider provider = (TrafficSourceProvider) this.payload;
                        LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) this.argument;
                        Lifecycle l = scope.lifecycle;
                        if (l.getCurrentState().compareTo(LifecycleState.INITIALIZED) >= 0) {
                            l.addObserver(scope);
                        } else {
                            // The job is looked up by JOB_KEY in the provider's context; with no
                            // job there, nothing is cancelled and the body just returns.
                            CoroutineJob job = (CoroutineJob) provider.getDispatcher().get(Router.JOB_KEY);
                            if (job != null) {
                                job.cancel(null);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 9:
                    {
                        // Starts the block undispatched and blocks on the dispatcher until the deferred completes
                        CoroutineUtils.throwOnFailure(result);
                        CoroutineScopeContext context = ((TrafficSourceProvider) this.payload).getDispatcher();
                        ConfigHolder key = ConfigHolder.INTERCEPTOR_KEY;
                        // A missing interceptor fails at getClass with NullPointerException, and
                        // an element that is not a CoroutineDispatcher3 fails at the cast.
                        ContextElement2 element = context.get(key);
                        element.getClass();
                        CoroutineDispatcher3 dispatcher = (CoroutineDispatcher3) element;
                        Object o2 = dispatcher;
                        // eventLoop is the deferred the task completes; the loop below waits on
                        // it.
                        CoroutineDispatcher2 eventLoop = RegexUtils.createDeferred();
                        CoroutineStart start = CoroutineStart.UNDISPATCHED;
                        UiTaskCoroutine task = new UiTaskCoroutine(eventLoop, (Function2) this.argument, null, 21);
                        CoroutineScopeContext combined = CoroutineUtils.foldCopies(DispatcherEmpty.INSTANCE, dispatcher, true);
                        jc0 dispatcher2 = Dispatchers.Default;
                        // Dispatchers.Default is added only when the combined context is not
                        // already it and has no element under the interceptor key.
                        CoroutineScopeContext ctx = combined != dispatcher2 && combined.get(key) == null ? combined.plus(dispatcher2) : combined;
                        CoroutineJob3 job = new dg3(ctx, true, true);
                        job.start(start, job, task);
                        // If the deferred already completed during start, the loop is skipped and
                        // its value is read directly; otherwise the first runBlocking call that
                        // returns without interruption gives the result, and an interruption
                        // retries.
                        while (!eventLoop.isCompleted()) {
                            try {
                                // Same never-taken throw as in label 5, keeping the
                                // InterruptedException catch legal.
                                if (false) {
                                    throw (InterruptedException) null;
                                }
                                o2 = CoroutineBuilders2.runBlocking(dispatcher, new SingleCallCoroutine(eventLoop, null, 0));
                            } catch (InterruptedException e) {
                                continue;
                            }
                            return o2;
                        }
                        o2 = eventLoop.getCompleted();
                        return o2;
                    }
                default:
                    {
                        CoroutineUtils.throwOnFailure(result);
                        TunnelSpeedController controller = TunnelSpeedController.INSTANCE;
                        SpeedFragment fragment = (SpeedFragment) this.payload;
                        // The fragment is rebound only after applySelection returns, so a throw
                        // there skips the rebind.
                        TunnelSpeedController.applySelection(fragment.requireHostContext(), (AppConfig) this.argument);
                        fragment.bindCurrentNode();
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Leaves payload null; create fills it for labels 5, 6 and 9.
     */
    public CoroutineTask2Cases(Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.argument = argument;
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked throwables are rethrown
     * unwrapped without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
