package com.at.welnonix.app;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.constants.StaticsConfig;
import com.squareup.moshi.d;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import unnamed.ActionFactory;
import unnamed.ActivityFunction;
import unnamed.AnalyticsReporter;
import unnamed.AnswerAction;
import unnamed.ApiFactory;
import unnamed.AppLister;
import unnamed.AppLog;
import unnamed.AppLogger;
import unnamed.AppModule;
import unnamed.AppScope;
import unnamed.AppUtils;
import unnamed.AptabaseTracker;
import unnamed.WelnoNixHelper;
import unnamed.BaseDispatcher;
import unnamed.BaseUrlManager;
import unnamed.BootCoroutine;
import unnamed.CollectionsExt;
import unnamed.CommDomain;
import unnamed.CommonUtils;
import unnamed.Companion;
import unnamed.ConcurrentCache;
import unnamed.ConfigStore;
import unnamed.ConnectivityChecker;
import unnamed.CoroutineDispatch;
import unnamed.CoroutineScopeContext;
import unnamed.CoroutineUtils;
import unnamed.CrashHandler;
import unnamed.CryptoConfig;
import unnamed.DeviceIdProvider;
import unnamed.DeviceInfoProvider;
import unnamed.DispatchHandler;
import unnamed.DispatcherRegistry;
import unnamed.DisplayAdsCache;
import unnamed.ErrorReporter;
import unnamed.EventMapper;
import unnamed.FileTask;
import unnamed.FileWriteConfig;
import unnamed.HttpClientFactory;
import unnamed.IoDispatcher;
import unnamed.IoDispatcher2;
import unnamed.KeyRegistry;
import unnamed.Launcher;
import unnamed.LazyBox;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.Logger3;
import unnamed.LoggingInterceptor;
import unnamed.MathUtils;
import unnamed.ModuleRegistry;
import unnamed.NetworkListener;
import unnamed.ParentJob;
import unnamed.PrefsHolder;
import unnamed.ProbeFactory;
import unnamed.RegexUtils;
import unnamed.ReporterCallback;
import unnamed.RetryPolicy;
import unnamed.SetHolder;
import unnamed.StartupCoroutine;
import unnamed.StartupTasksJob;
import unnamed.StatInterface;
import unnamed.StringUtils;
import unnamed.SwitchTask;
import unnamed.VideoCacheManager;

/**
 * Process-wide entry point. onCreate configures logging, base URLs, analytics and crash handling
 * before the core modules are attached.
 */
public final class ArkApplication extends Application {
    public boolean initialized = false;
    public final LazyBox lazyHolder;
    public String aptabaseKey;
    public final String appKey;
    public final AppScope scope;

    // Splits a comma-separated list, trimming each entry and dropping empty ones.
    public static ArrayList splitUrls(String v) {
        // For example, " a, ,b," yields ["a", "b"]: entries are trimmed first, then empty strings
        // are removed.
        Iterable parts = StringUtils.split(v, new char[]{','});
        ArrayList trimmed = new ArrayList<>(CollectionsExt.sizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            trimmed.add(StringUtils.trim(part).toString());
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
            // Double-checked creation of the helper under the holder's lock.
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
        for (Map.Entry entry : (Set<Map.Entry>) ((ModuleRegistry) ModuleRegistry.lazy.getValue()).modules.entrySet()) {
            ((AppModule) entry.getValue()).getClass();
        }
    }

    public final void initSdk() {
        AppLog.debug = false;
        StaticsConfig.DEBUG = false;
        StaticsConfig.OPEN_REPORT = false;
        ReporterCallback debugReporter = AnalyticsReporter.primaryHandler;
        // Keeps the earlier primary handler in a local before it is replaced.
        AnalyticsReporter.primaryHandler = new RetryPolicy(4, this);
        AnalyticsReporter.secondaryHandler = new SwitchTask(3, this);
        AnalyticsReporter.fallbackHandler = new RetryPolicy(5);
        CommDomain requestMapper = new CommDomain();
        ActionFactory responseMapper = new ActionFactory(4, this);
        WelnoNixHelper errorMapper = WelnoNixHelper.KIND_1;
        int statValue = StatInterface.value;
        EventMapper.requestMapper = requestMapper;
        EventMapper.responseMapper = responseMapper;
        EventMapper.errorMapper = errorMapper;
        WelnoNixHelper requestMapper2 = new WelnoNixHelper(this);
        ProbeFactory responseMapper2 = new ProbeFactory(2, this);
        ConcurrentCache errorMapper2 = ConcurrentCache.INSTANCE;
        EventMapper.requestMapper = requestMapper2;
        EventMapper.responseMapper = responseMapper2;
        EventMapper.errorMapper = errorMapper2;
        AptabaseTracker.addHeaderSupplier("channel-code", new DeviceInfoProvider(this, 5));
        AptabaseTracker.addHeaderSupplier("device-id", new DeviceIdProvider(this));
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
        AptabaseTracker.addSessionListener(new LoggingInterceptor());
        AptabaseTracker.addSessionListener(new CryptoConfig());
        BaseUrlManager urlManager = BaseUrlManager.INSTANCE;
        BaseUrlManager.baseUrlListener = new AnswerAction(2, this);
        String name = ArkApplication.class.getName();
        // Reads aptabaseKey, which onCreate sets before it calls this method.
        AppLog.log(name, AppLogger.concat("\u3010GlobalApplication.onCreate()\u3011\u3010start\u3011 aptabase=", this.aptabaseKey, "/api/v0/events(single /api/v0/event) fallback=", NetConfig.REPORT_BASE_URL, NetConfig.URL));
        String reportId = AppLog.reportId;
        AppScope appScope = this.scope;
        BaseDispatcher mainDispatcher = DispatcherRegistry.MAIN;
        // Uses the report id that onCreate assigned just before calling this method.
        Launcher.launch(appScope, IoDispatcher2.IO, new CoroutineDispatch(this, reportId, null, 0), 2);
    }

    public final void initCoreModules() {
        // This is where Application.onCreate from the framework actually runs, so anything before
        // ensureBootstrapped in onCreate comes first.
        super.onCreate();
        ModuleRegistry registry = (ModuleRegistry) ModuleRegistry.lazy.getValue();
        registry.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) registry.modules.entrySet()) {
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
        // Each process gets its own WebView data directory, because one directory cannot be shared
        // across processes. The call exists from API 28 onward and must happen before any WebView
        // use in the process. It is skipped for the ":tools" process.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = AppUtils.processName(this);
            if (!CommonUtils.areEqual(processName, getPackageName() + ":tools")) {
                String processSuffix = "main";
                if (!AppUtils.isMainProcess(this) && processName != null) {
                    // For "pkg:remote" the suffix becomes "remote". The main process always uses
                    // "main".
                    processSuffix = StringUtils.substringAfter(':', processName, processName);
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
        int retentionDays = MathUtils.clampInt(PrefsHolder.store().getInt("app_log.retention_days", 30), 1, 90);
        long maxFileSize = MathUtils.clampLong(PrefsHolder.store().getLong("app_log.max_file_bytes", 1048576L), 262144L, 16777216L);
        ArrayList seedList = splitUrls("https://zz11.relay-one.example:14215,https://zz22.relay-one.example:14215,https://zz33.relay-one.example:14215");
        String firstUrl = (String) ListUtils.firstOrNull(seedList);
        // Falls back to an empty base URL if the seed list is empty.
        AppLog.baseUrl = firstUrl != null ? firstUrl : "";
        BaseUrlManager urlManager = BaseUrlManager.INSTANCE;
        BaseUrlManager.seedUrls = splitUrls("https://zz1.relay-one.example:14215,https://zz2.relay-one.example:14215,https://zz3.relay-one.example:14215,https://relay-two.example:33441,https://relay-three.example:33441");
        // Normalized seeds are built only once per process: trailing '/' is trimmed and duplicates
        // are removed. Reassigning seedUrls later does not refresh them.
        synchronized (BaseUrlManager.lock) {
            if (BaseUrlManager.normalizedSeeds == null) {
                Iterable seeds = BaseUrlManager.seedUrls;
                ArrayList trimmedSeeds = new ArrayList<>(CollectionsExt.sizeOrDefault(seeds, 10));
                for (String seed : (Iterable<String>) seeds) {
                    trimmedSeeds.add(StringUtils.trimEnd(seed, '/'));
                }
                BaseUrlManager.normalizedSeeds = ListUtils.toList(ListUtils.toSet(trimmedSeeds));
            }
        }
        ApiFactory apiFactory = ApiFactory.INSTANCE;
        ApiFactory.callFactory = new RetryPolicy(13);
        BaseUrlManager.cachedFallbacks = ListUtils.toList(ListUtils.toSet(seedList));
        BaseUrlManager.urlMatcher = new DispatchHandler("prod2", AppLog.baseUrl);
        Set hostSet = SetHolder.values;
        AppLog.baseUrls = new String[]{AppLog.baseUrl};
        this.aptabaseKey = StringUtils.trimEnd(AppLog.baseUrl, '/');
        AppLog.reportId = "REPORT-ID-PLACEHOLDER";
        LazyValue lazyLogger = Logger3.instance;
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
        FileWriteConfig.retentionDays = MathUtils.clampInt(retentionDays, 1, 90);
        FileWriteConfig.maxFileBytes = MathUtils.clampLong(maxFileSize, 262144L, 16777216L);
        // 50 MiB lies inside 5..500 MiB, so the total stays at 50 MiB.
        FileWriteConfig.maxTotalBytes = MathUtils.clampLong(50L * 1024L * 1024L, 5L * 1024L * 1024L, 500L * 1024L * 1024L);
        File dirVal = FileWriteConfig.directory;
        if (dirVal != null) {
            FileWriteConfig.executor.execute(new FileTask(18, dirVal));
        }
        AppLister.errorReporter = new ErrorReporter();
        // The previous default handler is read before it is replaced, so that it can be handed to
        // CrashHandler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
        Launcher.launch(this.scope, DispatcherRegistry.MAIN, new BootCoroutine(this, logEnabled, null, 0), 2);
        // Must follow the aptabaseKey and reportId assignments above, because initSdk reads both.
        initSdk();
        CommDomain configStore = ConfigStore.defaultDomain;
        // The literal is not blank, so the environment is always "prod2". The key names below
        // likewise always take their literal.
        String environment = StringUtils.isBlank("prod2") ? null : "prod2";
        configStore.getClass();
        ConfigStore.environment = environment;
        RegexUtils.enabled = false;
        KeyRegistry keyRegistry = CryptoConfig.registry;
        CryptoConfig.cachedKeyName = StringUtils.isBlank("client-rsa-" + "prod2-v1") ? null : "client-rsa-prod2-v1";
        CoroutineUtils.publicKeyPath = StringUtils.isBlank("client-bff-rsa-" + "prod2" + ".public.pem") ? null : "client-bff-rsa-prod2.public.pem";
        PrefsHolder.store().putBoolean("content_security_enabled", true);
        ensureBootstrapped();
        try {
            // Ad rotation, the video cache and the startup jobs run only in the main process. Any
            // failure here is swallowed so that startup continues.
            if (AppUtils.isMainProcess(this)) {
                d moshiAdapterFactory = DisplayAdsCache.moshi;
                DisplayAdsCache.rotationIntervalMillis = 120000L;
                CommonUtils.startupCallback = new ActivityFunction(3, this);
                VideoCacheManager.INSTANCE.init(this);
                AppScope appScope = this.scope;
                IoDispatcher2 ioDispatcher = IoDispatcher2.IO;
                Launcher.launch(appScope, ioDispatcher, new StartupTasksJob(2, 0, null), 2);
                Launcher.launch(this.scope, ioDispatcher, new StartupCoroutine(this, null, 0), 2);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        for (Map.Entry entry : (Set<Map.Entry>) ((ModuleRegistry) ModuleRegistry.lazy.getValue()).modules.entrySet()) {
            ((AppModule) entry.getValue()).getClass();
        }
    }

    @Override
    public final void onTerminate() {
        // Android never calls this on production devices, so scope cancellation here only happens
        // in emulated environments.
        releaseModules();
        ConnectivityChecker.cancel(this.scope);
    }

    @Override
    public final void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Failures while walking the modules are printed and not rethrown.
        try {
            for (Map.Entry entry : (Set<Map.Entry>) ((ModuleRegistry) ModuleRegistry.lazy.getValue()).modules.entrySet()) {
                ((AppModule) entry.getValue()).getClass();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public ArkApplication() {
        Companion initializer = new Companion();
        this.lazyHolder = new LazyBox(initializer);
        this.aptabaseKey = "";
        this.appKey = "A-SH-PLACEHOLDER";
        ParentJob parentJob = PrefsHolder.newJob();
        BaseDispatcher mainDispatcher = DispatcherRegistry.MAIN;
        // The scope's context combines a fresh parent job with the IO dispatcher. Cancelling the
        // scope stops every coroutine launched on it.
        CoroutineScopeContext coroutineScopeContext = MathUtils.combine(parentJob, IoDispatcher.IO);
        this.scope = new AppScope(coroutineScopeContext);
    }

    public static final int INITIAL_STATE = 0;
}
