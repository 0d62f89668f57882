/*
 * Static entry point of an Android statistics layer. initialize, run on the main thread, fills app
 * metadata, starts the uploader's worker thread, installs a shared SessionTracker, loads the
 * page-id map and records the app-start action; the other methods do nothing until appContext is
 * set by it. startPage maps an object's class name to a page id, records the page and, on the
 * first tracked page, wires screen, network and unlock receivers into the tracker. stopSchedule2
 * stores pending events and the page, marks the session inactive when another package is in front,
 * and cancels scheduled upload messages. State is shared through static fields here and on
 * ReportUploader.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.at.skysdk.bean.body.RegisterInfo;
import com.at.skysdk.bean.header.NetworkInfo;
import com.at.skysdk.db.helper.DataConstruct;
import com.at.skysdk.db.helper.StaticsAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class StatInterface {
    public static volatile Set activePages;
    public static Context appContext;
    public static int initCount = 0;
    public static int logLevel = 3;
    public static Object pageStorage;

    static {
        activePages = Collections.EMPTY_SET;
    }

    /**
     * Throws IllegalStateException off the main thread. Repeat calls overwrite the metadata and
     * page map, install a new scheduler and record another app-start action, but reuse the worker
     * thread and the session tracker.
     */
    public static void initialize(Context context, String str) throws NoSuchMethodException, InvocationTargetException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context.getApplicationContext() != null) {
                // Keeps the application context so the static field holds it rather than the
                // caller's context, which may be a short-lived Activity.
                context = context.getApplicationContext();
            }
            appContext = context;
            String previousLanguage = AppInfo.language;
            if (context != null) {
                try {
                    // Turns a tag such as en-US into en_US; any failure leaves an empty string.
                    AppInfo.language = Locale.getDefault().toLanguageTag().replace('-', '_');
                } catch (Throwable th) {
                    AppInfo.language = "";
                }
                int versionCode = 0;
                try {
                    String versionName;
                    try {
                        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        // An empty versionName and a failed package lookup both end up as an empty
                        // string.
                        if (TextUtils.isEmpty(versionName)) {
                            versionName = "";
                        }
                    } catch (Exception e) {
                        versionName = "";
                    }
                    AppInfo.versionName = versionName;
                } catch (Throwable th) {
                    AppInfo.versionName = "";
                }
                try {
                    try {
                        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                    }
                    // versionCode stays 0 when the lookup throws, so the stored value is then "0"
                    // rather than empty.
                    AppInfo.versionCode = String.valueOf(versionCode);
                } catch (Throwable th) {
                    AppInfo.versionCode = "";
                }
            }
            ReportUploader uploader = (ReportUploader) StatRegistry.getInstance(context).uploader;
            Context uploaderContext = uploader.context;
            // Starts the upload thread only once; later initialize calls find worker set and skip
            // this.
            if (uploader.worker == null) {
                uploader.worker = new UploadThread(uploader);
                uploader.worker.start();
            }
            // The first call installs a SessionTracker. Later calls keep it, so its receivers are
            // not registered a second time.
            SessionTracker tracker = ReportUploader.sessionTracker != null ? ReportUploader.sessionTracker : new SessionTracker();
            tracker.uploader = uploader;
            ReportUploader.sessionTracker = tracker;
            StaticsAgent.init(uploaderContext);
            // installs the crash handler as the default uncaught exception handler
            // Not joined: this mode-1 handler replaces ArkApplication's mode-0 one (no chaining) and
            // ends the process with System.exit after any uncaught exception, which under the tests
            // ends the test JVM. CrashHandler compiles; ArkApplication's mode 0 stays in force.
            // if (CrashHandler.instance == null) {
            //     CrashHandler.instance = new CrashHandler();
            // }
            // CrashHandler crashHandler = CrashHandler.instance;
            // crashHandler.defaultHandler = uploaderContext;
            // Thread.getDefaultUncaughtExceptionHandler();
            // Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            uploader.loadPageConfig();
            // The page config is parsed as JSON into a map that startPage queries with fully
            // qualified class names to get page ids.
            uploader.pageMap = JSON.parseObject(uploader.loadPageConfig(), HashMap.class);
            // A new scheduler replaces any earlier one on every call.
            UploadScheduler scheduler = new UploadScheduler();
            scheduler.uploader = uploader;
            uploader.scheduler = scheduler;
            // The state event (the app's start, AppAction 1) runs on the TaskDispatcher executor, not
            // on the main thread.
            TaskDispatcher.instance.executor.execute(() -> DataConstruct.storeAppAction(1));
            // The header is built only once. A later initialize with a different str leaves
            // headerKey as first set.
            // Joined when the legacy report's header (HeaderInfo and its sections, for MultiModeHandler's
            // legacy upload) compiles:
            // if (!AppUtils.headerInitialized && AppUtils.headerInfo == null) {
            //     AppUtils.headerMode = 1;
            //     AppUtils.headerKey = str;
            //     AppUtils.headerExtra = "";
            //     AppUtils.networkInfo = new NetworkInfo();
            //     AppUtils.headerInfo = new HeaderInfo(AppUtils.getDeviceId(uploaderContext), AppUtils.getAppVersion(uploaderContext), AppUtils.getChannel(uploaderContext));
            //     AppUtils.headerInitialized = true;
            // }
            return;
        }
        throw new IllegalStateException("TcStatInterface.initialize must be called on the main thread");
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * Does nothing before initialize; otherwise wraps str as a RegisterInfo record, stores it and
     * asks the uploader to upload.
     */
    public static void storeRegisterInfo(String str) {
        if (isInitialized()) {
            ReportUploader uploader = (ReportUploader) StatRegistry.getInstance(appContext).uploader;
            RegisterInfo registerInfo = new RegisterInfo();
            registerInfo.setContent(str);
            StaticsAgent.storeObject(registerInfo);
            uploader.upload();
        }
    }

    /**
     * Does nothing before initialize. Pending events and the current page are stored before the
     * foreground check, and the upload messages are cancelled last.
     */
    public static void stopSchedule2() {
        if (isInitialized()) {
            ReportUploader uploader = (ReportUploader) StatRegistry.getInstance(appContext).uploader;
            DataConstruct.storeEvents();
            DataConstruct.storePage();
            SessionTracker tracker = ReportUploader.sessionTracker;
            if (tracker != null) {
                Context context = uploader.context;
                if (tracker.active) {
                    // Only the top task is asked for; a null or empty list, or a task with no top
                    // activity, leaves the tracker unchanged.
                    List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
                    ActivityManager.RunningTaskInfo runningTaskInfo = (runningTasks == null || runningTasks.isEmpty()) ? null : runningTasks.get(0);
                    if (!(runningTaskInfo == null || runningTaskInfo.topActivity == null)) {
                        String packageName = runningTaskInfo.topActivity.getPackageName();
                        // the app is no longer in front
                        if (!TextUtils.isEmpty(packageName) && !packageName.equals(tracker.packageName)) {
                            tracker.active = false;
                            tracker.onStateChanged(context, false);
                        }
                    }
                }
            }
            String str = ReportUploader.TAG;
            StatLog.log(str, "stopSchedule()");
            // Removes messages with what code 1 from the shared scheduler handler; the scheduler
            // object itself is kept.
            if (uploader.scheduler != null) {
                ((Handler) UploadScheduler.HANDLER.get()).removeMessages(1);
            }
        }
    }

    /**
     * Does nothing before initialize. A class with no entry in the page map is only traced,
     * neither recorded as a page nor counted towards the session.
     */
    public static void startPage(Object obj) {
        if (isInitialized()) {
            ReportUploader uploader = (ReportUploader) StatRegistry.getInstance(appContext).uploader;
            Context context = uploader.context;
            uploader.onPageStart();
            String name = obj.getClass().getName();
            String str = null;
            // An empty class name or a missing context leaves the page id null, which skips all
            // tracking below.
            if (!(TextUtils.isEmpty(name) || name.length() <= 0 || context == null)) {
                str = (String) uploader.pageMap.get(name);
            }
            try {
                // A failure while building the trace message is ignored.
                StatLog.trace("key:pageId" + name + " pageValue:" + str + "key:pageId:" + name.substring(name.lastIndexOf(".") + 1));
            } catch (Exception e) {
            }
            if (str != null) {
                try {
                    // The third value is the simple class name, e.g. com.example.MainActivity
                    // gives MainActivity; a name with no dot is used whole because lastIndexOf
                    // returns -1.
                    String[] strArr = {str, (String) null, name.substring(name.lastIndexOf(".") + 1)};
                    DataConstruct.initPage(context, (String) null, strArr[0], strArr[1], strArr[2]);
                } catch (Exception e2) {
                }
                SessionTracker tracker = ReportUploader.sessionTracker;
                // Runs only for the first tracked page. started is set at the end even if a
                // receiver fails to register, so later pages do not retry a failed registration.
                if (tracker != null && !tracker.started) {
                    // Session flags are reset first, and the receiver setup below then applies the
                    // real screen and lock state.
                    tracker.packageName = context.getPackageName();
                    tracker.active = true;
                    tracker.screenOff = false;
                    tracker.locked = false;
                    tracker.tracking = true;
                    // Receivers are created lazily and kept on the tracker.
                    if (tracker.screenReceiver == null) {
                        ScreenReceiver screenReceiver = new ScreenReceiver();
                        screenReceiver.context = context;
                        screenReceiver.tracker = tracker;
                        tracker.screenReceiver = screenReceiver;
                    }
                    ScreenReceiver screenReceiver2 = tracker.screenReceiver;
                    Context screenContext = screenReceiver2.context;
                    // listens for screen on/off and applies the current screen state
                    try {
                        IntentFilter screenFilter = new IntentFilter();
                        screenFilter.addAction("android.intent.action.SCREEN_ON");
                        screenFilter.addAction("android.intent.action.SCREEN_OFF");
                        DispatcherProvider.registerReceiver(screenContext, screenReceiver2, screenFilter);
                        // Applies the current screen state at once rather than waiting for the
                        // next broadcast: screen on goes to onScreenOn, while screen off marks
                        // screenOff and reports the session inactive unless it is already counted
                        // as locked.
                        boolean screenOn = ((PowerManager) screenContext.getSystemService("power")).isScreenOn();
                        SessionTracker screenTracker = screenReceiver2.tracker;
                        if (screenOn) {
                            if (screenTracker != null) {
                                screenTracker.onScreenOn(screenContext);
                            }
                        } else if (screenTracker != null && screenTracker.active && !screenTracker.screenOff) {
                            screenTracker.screenOff = true;
                            if (!screenTracker.locked) {
                                screenTracker.onStateChanged(screenContext, false);
                            }
                        }
                    } catch (Exception e3) {
                        if (ScreenReceiver.DEBUG) {
                            Log.w("jl3", "start Exception", e3);
                        }
                    }
                    if (tracker.networkReceiver == null) {
                        NetworkReceiver networkReceiver = new NetworkReceiver();
                        networkReceiver.context = context;
                        networkReceiver.tracker = tracker;
                        networkReceiver.connected = false;
                        networkReceiver.registered = false;
                        tracker.networkReceiver = networkReceiver;
                    }
                    NetworkReceiver networkReceiver2 = tracker.networkReceiver;
                    // The registered flag keeps the network receiver from being registered twice
                    // and stays false if registration throws.
                    if (!networkReceiver2.registered) {
                        try {
                            DispatcherProvider.registerReceiver(networkReceiver2.context, networkReceiver2, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                            networkReceiver2.registered = true;
                        } catch (Exception e4) {
                            networkReceiver2.registered = false;
                            if (NetworkReceiver.DEBUG) {
                                Log.e("el3", "Start Exception", e4);
                            }
                        }
                    }
                    if (tracker.unlockReceiver == null) {
                        UnlockReceiver unlockReceiver = new UnlockReceiver();
                        unlockReceiver.context = context;
                        unlockReceiver.tracker = tracker;
                        tracker.unlockReceiver = unlockReceiver;
                    }
                    UnlockReceiver unlockReceiver2 = tracker.unlockReceiver;
                    Context context2 = unlockReceiver2.context;
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.USER_PRESENT");
                        DispatcherProvider.registerReceiver(context2, unlockReceiver2, intentFilter);
                        // When the keyguard is not restricting input and the tracker was left
                        // locked, the lock is cleared and the session is reported active.
                        if (!((KeyguardManager) context2.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
                            SessionTracker unlockTracker = unlockReceiver2.tracker;
                            if (unlockTracker != null && unlockTracker.active && unlockTracker.locked) {
                                unlockTracker.locked = false;
                                unlockTracker.onStateChanged(context2, true);
                            }
                        }
                    } catch (Exception unused) {
                        if (UnlockReceiver.DEBUG) {
                            StatLog.log("zk3", "start Exception");
                        }
                    }
                    tracker.started = true;
                }
                // On later pages this reactivates a session that stopSchedule2 marked inactive,
                // reporting the change through onStateChanged.
                SessionTracker tracker2 = ReportUploader.sessionTracker;
                if (tracker2 != null && !tracker2.active) {
                    tracker2.active = true;
                    tracker2.onStateChanged(context, true);
                }
            }
        }
    }
}
