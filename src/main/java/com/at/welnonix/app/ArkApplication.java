package com.at.welnonix.app;

import unnamed.AnswerAction;
import unnamed.DispatchHandler;
import unnamed.SwitchTask;
import unnamed.AnalyticsReporter;
import unnamed.DisplayAdsCache;
import unnamed.VideoCacheManager;
import unnamed.StartupTaskCoroutine;
import unnamed.SessionRestoreTask;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.constants.StaticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;
import unnamed.CrashHandler;
import unnamed.ApiFactory;
import unnamed.AptabaseTracker;
import unnamed.DeviceInfoProvider;
import unnamed.ReportUploader;
import unnamed.StatInterface;
import unnamed.StatRegistry;
import unnamed.AppModuleRegistry;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ContentSecurityInterceptor;
import unnamed.FileTask;
import unnamed.LazyBox;
import unnamed.WelnoNixHelper;
import unnamed.Logger3;
import unnamed.LoggingInterceptor;
import unnamed.CoreManager;
import unnamed.ConfigStore;
import unnamed.CommDomain;
import unnamed.RegexUtils;
import unnamed.AppLog;
import unnamed.AppModule;
import unnamed.BaseUrlManager;
import unnamed.EventMapper;
import unnamed.FileWriteConfig;
import unnamed.HttpClientFactory;
import unnamed.NetworkListener;
import unnamed.PrefsHolder;

/**
 * Process-wide entry point. onCreate configures logging, base URLs, analytics and crash handling
 * before the core modules are attached.
 */
public final class ArkApplication extends Application {
    public boolean initialized = false;
    public final LazyBox lazyHolder;
    public String aptabaseKey;
    public final String appKey;
    public final CoroutineScope scope;

    // Splits a comma-separated list, trimming each entry and dropping empty ones.
    public static ArrayList splitUrls(String v) {
        // For example, " a, ,b," yields ["a", "b"]: entries are trimmed first, then empty strings
        // are removed.
        Iterable parts = StringsKt.split(v, new char[]{','}, false, 0);
        ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            trimmed.add(StringsKt.trim((CharSequence) part).toString());
        }
        ArrayList arrayList = new ArrayList<>();
        for (Object obj : trimmed) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /**
     * The helper is created at most once per instance. initCoreModules runs on every call, and it
     * is what calls super.onCreate().
     */
    public final void ensureBootstrapped() {
        if (!this.initialized) {
            this.initialized = true;
            LazyBox holder = this.lazyHolder;
            // The holder makes WelnoNixHelper(12) once, under its lock.
            if ((WelnoNixHelper) holder.value == null) {
                Object lock = holder.lock;
                synchronized (lock) {
                    if ((WelnoNixHelper) holder.value == null) {
                        holder.value = new WelnoNixHelper(12);
                    }
                }
            }
            ((WelnoNixHelper) holder.value).getClass();
        }
        this.initCoreModules();
    }

    public final void releaseModules() {
        // Delegates to the framework's onTerminate before the modules are walked.
        super.onTerminate();
        for (Map.Entry entry : ((AppModuleRegistry) AppModuleRegistry.lazy.getValue()).modules.entrySet()) {
            ((AppModule) entry.getValue()).getClass();
        }
    }

    public final void initSdk() {
        AppLog.debug = false;
        StaticsConfig.DEBUG = false;
        StaticsConfig.OPEN_REPORT = false;
        // Joined when the analytics classes compile (AnalyticsReporter, StatInterface, AptabaseTracker; the
        // handlers and mappers are merged files: RetryPolicy, SwitchTask, CommDomain, ActionFactory, WelnoNixHelper, ProbeFactory, ConcurrentCache):
        // ReporterCallback debugReporter = AnalyticsReporter.primaryHandler;
        // // Keeps the earlier primary handler in a local before it is replaced.
        // AnalyticsReporter.primaryHandler = new RetryPolicy(4, this);
        // The secondary handler is the device id provider AnalyticsReporter reads:
        AnalyticsReporter.deviceIdProvider = new SwitchTask(3, this);
        // AnalyticsReporter.fallbackHandler = new RetryPolicy(5);
        // CommDomain requestMapper = new CommDomain();
        // ActionFactory responseMapper = new ActionFactory(4, this);
        // WelnoNixHelper errorMapper = WelnoNixHelper.KIND_1;
        // int statValue = StatInterface.value;
        // EventMapper.requestMapper = requestMapper;
        // EventMapper.responseMapper = responseMapper;
        // EventMapper.errorMapper = errorMapper;
        // WelnoNixHelper requestMapper2 = new WelnoNixHelper(this);
        // ProbeFactory responseMapper2 = new ProbeFactory(2, this);
        // ConcurrentCache errorMapper2 = ConcurrentCache.INSTANCE;
        // EventMapper.requestMapper = requestMapper2;
        // EventMapper.responseMapper = responseMapper2;
        // EventMapper.errorMapper = errorMapper2;
        AptabaseTracker.addHeaderSupplier("channel-code", new DeviceInfoProvider(this, 5));
        // The device id (DeviceIdProvider is DeviceInfoProvider kind 8)
        AptabaseTracker.addHeaderSupplier("device-id", new DeviceInfoProvider(this, 8));
        AptabaseTracker.addHeaderSupplier("platform", DeviceInfoProvider.OS);
        AptabaseTracker.addHeaderSupplier("model", DeviceInfoProvider.MODEL);
        AptabaseTracker.addHeaderSupplier("locale", DeviceInfoProvider.LANGUAGE);
        AptabaseTracker.addHeaderSupplier("distribution-channel", new DeviceInfoProvider(this, 6));
        AptabaseTracker.addHeaderSupplier("user-agent", DeviceInfoProvider.USER_AGENT);
        AptabaseTracker.addHeaderSupplier("timezone", DeviceInfoProvider.TIME_ZONE);
        NetworkListener contextProvider = new NetworkListener(this);
        String clientTag = HttpClientFactory.TAG;
        // Registers the provider at most once. The cached client is cleared under the same class
        // lock.
        synchronized (HttpClientFactory.class) {
            ArrayList providers = HttpClientFactory.contextProviders;
            if (!providers.contains(contextProvider)) {
                providers.add(contextProvider);
            }
            HttpClientFactory.client = null;
        }
        // AptabaseTracker.addSessionListener (it waits with the analytics upload for DispatchHandler) adds each
        // interceptor once to HttpClientFactory.networkInterceptors and clears the cached client, as here.
        for (Object interceptor : new Object[]{new LoggingInterceptor(), new ContentSecurityInterceptor()}) {
            synchronized (HttpClientFactory.class) {
                if (!HttpClientFactory.networkInterceptors.contains(interceptor)) {
                    HttpClientFactory.networkInterceptors.add(interceptor);
                }
                HttpClientFactory.client = null;
            }
        }
        BaseUrlManager urlManager = BaseUrlManager.INSTANCE;
        // AnswerAction case 2 turns analytics on for a confirmed host and merges the API hosts into the bypass list.
        BaseUrlManager.baseUrlListener = new AnswerAction(2, this);
        String name = ArkApplication.class.getName();
        // Reads aptabaseKey, which onCreate sets before it calls this method.
        AppLog.log(name, "\u3010GlobalApplication.onCreate()\u3011\u3010start\u3011 aptabase=" + this.aptabaseKey + "/api/v0/events(single /api/v0/event) fallback=" + NetConfig.REPORT_BASE_URL + NetConfig.URL);
        String reportId = AppLog.reportId;
        CoroutineScope appScope = this.scope;
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // Uses the report id that onCreate assigned just before calling this method.
        // The statistics start with the report id on the main thread (CoroutineDispatch kind 0 with
        // CoroutineTask2 case 2's body).
        BuildersKt.launch(appScope, mainDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> {
            // The settings below sit in the same try. If initialize throws, they are never
            // applied and only the log line remains.
            try {
                StatInterface.initialize(this, reportId);
                StatInterface.pageStorage = CommDomain.dnsHelper;
                StatInterface.logLevel = 0;
                StatInterface.initCount = 1;
            } catch (Exception e) {
                Logger3.log("TcStatInterface initialize failed: " + e.getMessage(), e);
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
    }

    public final void initCoreModules() {
        // This is where Application.onCreate from the framework actually runs, so anything before
        // ensureBootstrapped in onCreate comes first.
        super.onCreate();
        AppModuleRegistry registry = (AppModuleRegistry) AppModuleRegistry.lazy.getValue();
        registry.getClass();
        for (Map.Entry entry : registry.modules.entrySet()) {
            ((AppModule) entry.getValue()).attach(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // setToDefaults resets the whole configuration, not only fontScale, so every non-1.0 scale
        // reaches the framework as defaults.
        if (configuration.fontScale != 1.0f) {
            configuration.setToDefaults();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate() {
        String processName;
        // Everything below reads the application through AppContext (PrefsHolder.store() first).
        AppContext.init(this);
        // Each process gets its own WebView data directory, because one directory cannot be shared
        // across processes. The call exists from API 28 onward and must happen before any WebView
        // use in the process. It is skipped for the ":tools" process.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = AppUtils.processName(this);
            if (!Intrinsics.areEqual(processName, getPackageName() + ":tools")) {
                String processSuffix = "main";
                if (!AppUtils.isMainProcess(this) && processName != null) {
                    // For "pkg:remote" the suffix becomes "remote". The main process always uses
                    // "main".
                    processSuffix = StringsKt.substringAfter(processName, ':', processName);
                }
                try {
                    // Throws if WebView was already initialized in this process. That case is
                    // ignored.
                    WebView.setDataDirectorySuffix(processSuffix);
                } catch (Throwable ignored) {
                }
            }
        }
        AppLog.consoleEnabled = true;
        AppLog.fileLogEnabled = true;
        boolean logEnabled = PrefsHolder.store().getBoolean("app_log.enabled", AppLog.fileLogEnabled);
        // Stored values are clamped: retention to 1..90 days (default 30), file size to 256
        // KiB..16 MiB (default 1 MiB).
        int retentionDays = RangesKt.coerceIn(PrefsHolder.store().getInt("app_log.retention_days", 30), 1, 90);
        long maxFileSize = RangesKt.coerceIn(PrefsHolder.store().getLong("app_log.max_file_bytes", 1048576L), 262144L, 16777216L);
        ArrayList seedList = splitUrls("https://zz11.relay-one.example:14215,https://zz22.relay-one.example:14215,https://zz33.relay-one.example:14215");
        String firstUrl = (String) CollectionsKt.firstOrNull((java.util.List) seedList);
        // Falls back to an empty base URL if the seed list is empty.
        AppLog.baseUrl = firstUrl != null ? firstUrl : "";
        BaseUrlManager urlManager = BaseUrlManager.INSTANCE;
        BaseUrlManager.seedUrls = splitUrls("https://zz1.relay-one.example:14215,https://zz2.relay-one.example:14215,https://zz3.relay-one.example:14215,https://relay-two.example:33441,https://relay-three.example:33441");
        // Normalized seeds are built only once per process: trailing '/' is trimmed and duplicates
        // are removed. Reassigning seedUrls later does not refresh them.
        synchronized (BaseUrlManager.lock) {
            if (BaseUrlManager.normalizedSeeds == null) {
                Iterable seeds = BaseUrlManager.seedUrls;
                ArrayList trimmedSeeds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seeds, 10));
                for (String seed : (Iterable<String>) seeds) {
                    trimmedSeeds.add(StringsKt.trimEnd(seed, new char[]{'/'}));
                }
                BaseUrlManager.normalizedSeeds = CollectionsKt.toList(CollectionsKt.toSet(trimmedSeeds));
            }
        }
        ApiFactory apiFactory = ApiFactory.INSTANCE;
        // Joined when RetryPolicy (a merged file of callbacks) and ApiFactory.callFactory are in:
        // ApiFactory.callFactory = new RetryPolicy(13);
        BaseUrlManager.cachedFallbacks = CollectionsKt.toList(CollectionsKt.toSet(seedList));
        // It keeps the URL only for a dev/local environment.
        BaseUrlManager.urlMatcher = new DispatchHandler("prod2", AppLog.baseUrl);
        // Set hostSet = SetHolder.values;
        AppLog.baseUrls = new String[]{AppLog.baseUrl};
        this.aptabaseKey = StringsKt.trimEnd(AppLog.baseUrl, new char[]{'/'});
        AppLog.reportId = "REPORT-ID-PLACEHOLDER";
        Lazy lazyLogger = Logger3.instance;
        Logger3 logger = (Logger3) lazyLogger.getValue();
        Logger3.enabled = false;
        Logger3 logger2 = (Logger3) lazyLogger.getValue();
        Logger3.tag = "WelnoNix";
        boolean previousEnabled = FileWriteConfig.enabled;
        File filesDir = new File(this.getFilesDir(), "app_logs");
        filesDir.mkdirs();
        FileWriteConfig.directory = filesDir;
        FileWriteConfig.enabled = logEnabled;
        // These bounds match the clamps above, so the values pass through unchanged.
        FileWriteConfig.retentionDays = RangesKt.coerceIn(retentionDays, 1, 90);
        FileWriteConfig.maxFileBytes = RangesKt.coerceIn(maxFileSize, 262144L, 16777216L);
        // 50 MiB lies inside 5..500 MiB, so the total stays at 50 MiB.
        FileWriteConfig.maxTotalBytes = RangesKt.coerceIn(50L * 1024L * 1024L, 5L * 1024L * 1024L, 500L * 1024L * 1024L);
        File dirVal = FileWriteConfig.directory;
        if (dirVal != null) {
            FileWriteConfig.executor.execute(new FileTask(18, dirVal));
        }
        // Joined when AppLister (kotlin-reflect helpers) compiles:
        // AppLister.errorReporter = new ErrorReporter();
        // The previous default handler is read before it is replaced, so that it can be handed to
        // CrashHandler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
        // Joined when BootCoroutine is in:
        // Launcher.launch(this.scope, DispatcherRegistry.MAIN, new BootCoroutine(this, logEnabled, null, 0), 2);
        // The boot coroutine's core setup (BootCoroutine is not in the first commit): the core's
        // Config with the log switch, then CoreManager.setup, which also binds the core service.
        try {
            welnonix.mobile.Config coreConfig = new welnonix.mobile.Config();
            coreConfig.setDataPath(getFilesDir().getAbsolutePath());
            coreConfig.setLogEnabled(logEnabled);
            CoreManager.setup(this, coreConfig);
        } catch (Exception e) {
            Logger3.error("[Core] setup failed", e);
        }
        // Must follow the aptabaseKey and reportId assignments above, because initSdk reads both.
        initSdk();
        // Joined when ConfigStore has defaultDomain (no member; the first commit gives no value for it):
        // CommDomain configStore = ConfigStore.defaultDomain;
        // The literal is not blank, so the environment is always "prod2". The key names below
        // likewise always take their literal.
        String environment = StringsKt.isBlank("prod2") ? null : "prod2";
        // configStore.getClass();
        ConfigStore.environment = environment;
        RegexUtils.enabled = false;
        ContentSecurityInterceptor.cachedKeyName = StringsKt.isBlank("client-rsa-" + "prod2-v1") ? null : "client-rsa-prod2-v1";
        ContentSecurityInterceptor.publicKeyPath = StringsKt.isBlank("client-bff-rsa-" + "prod2" + ".public.pem") ? null : "client-bff-rsa-prod2.public.pem";
        PrefsHolder.store().putBoolean("content_security_enabled", true);
        ensureBootstrapped();
        try {
            // Ad rotation, the video cache and the startup jobs run only in the main process. Any
            // failure here is swallowed so that startup continues.
            if (AppUtils.isMainProcess(this)) {
                com.squareup.moshi.Moshi moshiAdapterFactory = DisplayAdsCache.moshi;
                DisplayAdsCache.rotationIntervalMs = 120000L;
                // Joined when CommonUtils and the start-up jobs compile:
                // CommonUtils.startupCallback = new ActivityFunction(3, this);
                VideoCacheManager.INSTANCE.init(this);
                // The saved session, its stored policy and a refresh from the server (SessionRestoreTask,
                // an AppPlugin that nothing ran).
                new SessionRestoreTask().restoreSession(this);
                CoroutineScope appScope = this.scope;
                // The start-up task the application means (StartupTasksJob, built as a class): the
                // first task, WARM_INIT_CONFIG.
                BuildersKt.launch(appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new StartupTaskCoroutine(2, 0, null));
                // Launcher.launch(this.scope, ioDispatcher, new StartupCoroutine(this, null, 0), 2);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        for (Map.Entry entry : ((AppModuleRegistry) AppModuleRegistry.lazy.getValue()).modules.entrySet()) {
            ((AppModule) entry.getValue()).getClass();
        }
    }

    @Override
    public final void onTerminate() {
        // Android never calls this on production devices, so scope cancellation here only happens
        // in emulated environments.
        releaseModules();
        CoroutineScopeKt.cancel(this.scope, null);
    }

    @Override
    public final void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Failures while walking the modules are printed and not rethrown.
        try {
            for (Map.Entry entry : ((AppModuleRegistry) AppModuleRegistry.lazy.getValue()).modules.entrySet()) {
                ((AppModule) entry.getValue()).getClass();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public ArkApplication() {
        // Waits for Companion (no file), the initializer that makes the helper; ensureBootstrapped makes it itself.
        // Companion initializer = new Companion();
        this.lazyHolder = new LazyBox(null);
        this.aptabaseKey = "";
        this.appKey = "A-SH-PLACEHOLDER";
        Job parentJob = SupervisorKt.SupervisorJob(null);
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // The scope's context combines a fresh parent job with the IO dispatcher. Cancelling the
        // scope stops every coroutine launched on it.
        CoroutineContext coroutineScopeContext = parentJob.plus(Dispatchers.getIO());
        this.scope = CoroutineScopeKt.CoroutineScope(coroutineScopeContext);
    }

    public static final int INITIAL_STATE = 0;
}
