/*
 * Sets up the native core once per process and sends later requests to a running core service
 * through one shared connection. setup configures locale, storage paths and logging under a lock.
 * The caller that runs that setup also unpacks the rule-set assets and checks the stored
 * blocklist. setup then opens the connection and releases anyone waiting on the latch. start and
 * stop drive the service by intent and broadcast. The status and binder methods call
 * ensureConnection first, and most of them report a missing connection, a missing binder or a
 * failed remote call as Stopped or false.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;

import welnonix.libbox.Libbox;
import welnonix.libbox.SetupOptions;
import welnonix.mobile.Config;
import welnonix.mobile.OutboundNode;
import welnonix.mobile.Profile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class CoreManager {

  /**
   * Guards creation of the shared connection in ensureConnection.
   */
  public static final Object lock = new Object();

  /**
   * Volatile so that the unlocked null check in ensureConnection sees a connection published by
   * another thread; it stays null until ensureConnection first completes.
   */
  public static volatile CoreConnection connection;

  /**
   * Set to true only after setup has stored the application, finished any native setup and opened
   * the connection.
   */
  public static volatile boolean initialized = false;

  /**
   * Starts at one, so the single countDown at the end of setup releases every waiter; later
   * countDowns on the same latch have no effect.
   */
  public static volatile CountDownLatch latch = new CountDownLatch(1);

  public static void setup(Application application, Config config) throws Exception {
    application.getApplicationContext();
    // The application and config are stored on every call, even when the native setup has already
    // run.
    AppCoordinator.application = application;
    AppCoordinator.config = config;
    // Double-checked: the unlocked read skips the lock once setup is done, and the locked re-check
    // stops two racing callers from both calling Libbox.setup.
    if (!AppCoordinator.libboxReady) {
      boolean freshSetup = false;
      synchronized (AppCoordinator.setupLock) {
        if (!AppCoordinator.libboxReady) {
          String lang = Locale.getDefault().toLanguageTag();
          // The language tag uses hyphens, for example en-US, and is passed on as en_US.
          Libbox.setLocale(kotlin.text.StringsKt.replace(lang, "-", "_", false));
          File baseFiles = application.getFilesDir();
          baseFiles.mkdirs();
          // getExternalFilesDir returns null when external storage is not available, so the
          // internal files directory is used instead.
          File workingDir = application.getExternalFilesDir(/* type= */ null);
          if (workingDir == null) {
            workingDir = baseFiles;
          }
          workingDir.mkdirs();
          File tempDir = application.getCacheDir();
          tempDir.mkdirs();
          SetupOptions setupOptions = new SetupOptions();
          setupOptions.setBasePath(baseFiles.getPath());
          setupOptions.setWorkingPath(workingDir.getPath());
          setupOptions.setTempPath(tempDir.getPath());
          int sdkVer = Build.VERSION.SDK_INT;
          // True for SDK 24 and 25 and for 28 or later; SDK 26 and 27, and anything below 24, get
          // false.
          boolean fixLogAndroid = (24 <= sdkVer && sdkVer < 26) || (28 <= sdkVer);
          setupOptions.setFixAndroidStack(fixLogAndroid);
          setupOptions.setLogMaxLines(3000);
          // If this throws, libboxReady stays false and the exception leaves setup, so a later
          // call retries the whole setup.
          Libbox.setup(setupOptions);
          File stderrLogFile = new File(workingDir, "stderr.log");
          // Native stderr is written to stderr.log in the chosen working directory.
          Libbox.redirectStderr(stderrLogFile.getPath());
          AppCoordinator.libboxReady = true;
          freshSetup = true;
        }
      }
      // Rule sets and the blocklist are only prepared by the caller that ran the setup.
      if (freshSetup) {
        File bundledDir = application.getFilesDir();
        File ruleSetDir = new File(bundledDir, "rule-set");
        ruleSetDir.mkdirs();
        // Each bundled rule set is extracted into files/rule-set, and the result is kept on
        // Preconditions2.
        Preconditions2.geositeCnRules =
            Preconditions2.extractAsset(
                application, "geosite-cn.srs", ruleSetDir);
        Preconditions2.geositeNonCnRules =
            Preconditions2.extractAsset(
                application, "geosite-geolocation-!cn.srs", ruleSetDir);
        Preconditions2.geoipCnRules =
            Preconditions2.extractAsset(
                application, "geoip-cn.srs", ruleSetDir);
        File blocklistFile = new File(application.getFilesDir(), "blocklist.json");
        if (blocklistFile.exists()) {
          try {
            // Files over 5 MiB (5,242,880 bytes) skip the read and the JSON check and are kept as
            // they are.
            if (blocklistFile.length() <= 5L * 1024 * 1024) {
              String content;
              try (InputStreamReader r =
                  new InputStreamReader(
                      new FileInputStream(blocklistFile), kotlin.text.Charsets.UTF_8)) {
                // Reading and parsing both sit inside the outer try, so an unreadable file is
                // handled the same way as invalid JSON.
                content = kotlin.io.TextStreamsKt.readText(r);
              }
              // 完整性校验：JSON 必须合法
              new JSONObject(content);
            }
          } catch (Exception e) {
            // 坏文件：删除占位，让 libbox native 侧启动时自动补一份骨架
            try {
              blocklistFile.delete();
            } catch (Throwable ignore) {
              // best-effort
            }
            // The warning carries the original exception, and setup then carries on normally.
            android.util.Log.w(
                "SingBoxCore", "corrupt blocklist.json removed; native newBox will rewrite skeleton", e);
          }
        }
      }
    }
    // Reached on every call, including calls that skipped the native setup, so the connection is
    // opened before initialized and the latch are set.
    ensureConnection(application);
    initialized = true;
    latch.countDown();
  }

  public static void start(Context context, Profile profile, Class<?> selectorImpl, String sid) {
    ServiceType t = ServiceType.VPN;
    // The service type is always VPN here; the sid and selector class go into the content target
    // together with a fixed 1.
    ServiceConfig config =
        new ServiceConfig(profile, t, new ContentTarget(sid, selectorImpl, 1));
    Context ctx = context.getApplicationContext();

    // Published before the intent is sent, so the config is in place by the time the service is
    // started.
    AppGlobals.serviceConfig = config;
    Intent intent = new Intent(ctx, config.type.getServiceClass());
    // API 26 and later use the foreground-service start path; older versions use a plain
    // startService.
    if (Build.VERSION.SDK_INT >= 26) {
      CompatHelper.startForegroundService(ctx, intent);
    } else {
      ctx.startService(intent);
    }
    // start does not call ensureConnection, so when no connection exists yet there is nothing to
    // refresh.
    CoreConnection conn = connection;
    if (conn != null) conn.refresh();
  }

  public static void stop(Context context) {
    Context ctx = context.getApplicationContext();
    // setPackage limits the broadcast to receivers in this app's own package.
    Intent intent =
        new Intent("com.altemex.arknetcore.SERVICE_CLOSE").setPackage(ctx.getPackageName());
    ctx.sendBroadcast(intent);
  }

  public static ServiceState getStatus(Context context) {
    ensureConnection(context);
    CoreConnection conn = connection;
    // With no connection the status reads as Stopped.
    return conn != null ? conn.getState() : ServiceState.Stopped;
  }

  public static boolean isStarted(Context context) {
    ensureConnection(context);
    CoreConnection conn = connection;
    // A null connection compares as not Started, so the result is false.
    return (conn != null ? conn.getState() : null) == ServiceState.Started;
  }

  /**
   * Returns false when there is no connection or binder, when the remote call throws
   * RemoteException (which is logged), or when anything else throws, such as a binder that is not
   * a CoreBinder. Otherwise it returns the binder's own result.
   */
  public static boolean updateBypass(Context context, String bypassJson) {
    ensureConnection(context);
    CoreConnection conn = connection;
    if (conn == null) return false;
    Object kotlinResult;
    try {
      boolean binderRet = false;
      CoreBinder binder = (CoreBinder) conn.binder;
      if (binder != null) {
        try {
          binderRet = binder.updateBypass(bypassJson);
        } catch (RemoteException e) {
          android.util.Log.e("SingBoxServiceConnection", "updateBypass", e);
        }
      }
      kotlinResult = binderRet;
    } catch (Throwable t) {
      // Any other throwable becomes a Result.Failure marker, which the return statement maps to
      // the false fallback.
      kotlinResult = new kotlin.Result.Failure(t);
    }
    Boolean fallback = Boolean.FALSE;
    return ((Boolean) (kotlinResult instanceof kotlin.Result.Failure ? fallback : kotlinResult)).booleanValue();
  }

  /**
   * Same failure handling as updateBypass, applied to a single cidr string.
   */
  public static boolean addBypass(Context context, String cidr) {
    ensureConnection(context);
    CoreConnection conn = connection;
    if (conn == null) return false;
    Object kotlinResult;
    try {
      boolean binderRet = false;
      CoreBinder binder = (CoreBinder) conn.binder;
      if (binder != null) {
        try {
          binderRet = binder.addBypass(cidr);
        } catch (RemoteException e) {
          android.util.Log.e("SingBoxServiceConnection", "addBypass", e);
        }
      }
      kotlinResult = binderRet;
    } catch (Throwable t) {
      kotlinResult = new kotlin.Result.Failure(t);
    }
    Boolean fallback = Boolean.FALSE;
    return ((Boolean) (kotlinResult instanceof kotlin.Result.Failure ? fallback : kotlinResult)).booleanValue();
  }

  /**
   * Same failure handling as updateBypass; the file descriptor number is handed to the binder's
   * protect call.
   */
  public static boolean protect(Context context, int fd) {
    ensureConnection(context);
    CoreConnection conn = connection;
    if (conn == null) return false;
    Object kotlinResult;
    try {
      boolean binderRet = false;
      CoreBinder binder = (CoreBinder) conn.binder;
      if (binder != null) {
        try {
          binderRet = binder.protect(fd);
        } catch (RemoteException e) {
          android.util.Log.e("SingBoxServiceConnection", "protect", e);
        }
      }
      kotlinResult = binderRet;
    } catch (Throwable t) {
      kotlinResult = new kotlin.Result.Failure(t);
    }
    Boolean fallback = Boolean.FALSE;
    return ((Boolean) (kotlinResult instanceof kotlin.Result.Failure ? fallback : kotlinResult)).booleanValue();
  }

  /**
   * Keepalive timeout in milliseconds: four times the stored probe timeout in seconds
   * (default 20, clamped to [1, 120]) plus 20 seconds.
   */
  public static long getKeepaliveTimeoutMillis(Context context) {
    SharedPreferences prefs =
        context.getApplicationContext()
            .getSharedPreferences("welnonix_tunnel_keepalive", 0);
    // Example: the default 20 gives 20 * 4 * 1000 + 20000 = 100000 ms. A stored 0 is raised to 1
    // and gives 24000 ms, and the cap of 120 gives 500000 ms.
    int seconds = kotlin.ranges.RangesKt.coerceIn(prefs.getInt("probe_timeout_seconds", 20), 1, 120);
    return (seconds * 4L * 1000L) + 20000L;
  }

  /**
   * Asks the running core to switch to the given node. Returns false when no binder is
   * connected or the remote call fails.
   */
  public static boolean switchNode(
      Context context,
      OutboundNode node,
      String configPath,
      String appFilesDir) {
    ensureConnection(context);
    CoreConnection conn = connection;
    try {
      CoreBinder binder = (CoreBinder) conn.binder;
      if (binder != null) {
        // The node fields go in this fixed positional order, with appFilesDir between the Reality
        // short ID and the mode, to match the binder method's parameter list.
        return binder.switchNode(
            node.getProxyType(),
            node.getServerHost(),
            node.getServerDomain(),
            node.getServerPort(),
            node.getTLSServerName(),
            node.getSecurity(),
            node.getPassword(),
            node.getRealityServerName(),
            node.getRealityPublicKey(),
            node.getRealityShortID(),
            appFilesDir,
            node.getMode(),
            configPath);
      }
      return false;
    } catch (RemoteException e) {
      android.util.Log.e("SingBoxServiceConnection", "switchNode", e);
      return false;
    }
  }

  /**
   * Same failure handling as updateBypass; the JSON and its sha256 string are both passed to the
   * binder call.
   */
  public static boolean updateBlocklist(Context context, String json, String sha256) {
    ensureConnection(context);
    CoreConnection conn = connection;
    if (conn == null) return false;
    Object kotlinResult;
    try {
      boolean binderRet = false;
      CoreBinder binder = (CoreBinder) conn.binder;
      if (binder != null) {
        try {
          binderRet = binder.updateBlocklist(json, sha256);
        } catch (RemoteException e) {
          android.util.Log.e("SingBoxServiceConnection", "updateBlocklist", e);
        }
      }
      kotlinResult = binderRet;
    } catch (Throwable t) {
      kotlinResult = new kotlin.Result.Failure(t);
    }
    Boolean fallback = Boolean.FALSE;
    return ((Boolean) (kotlinResult instanceof kotlin.Result.Failure ? fallback : kotlinResult)).booleanValue();
  }

  /**
   * Double-checked creation, so concurrent callers make only one connection. The field is set only
   * after connect() returns, so a connect() that throws leaves it null for the next call to retry.
   */
  public static void ensureConnection(Context context) {
    if (connection == null) {
      synchronized (lock) {
        if (connection == null) {
          // The application context is used so the long-lived connection holds no Activity or
          // Service context.
          Context appContext =
              Objects.requireNonNull(context.getApplicationContext());
          // A listener that ignores the state and alerts, as ConfigHolder (pending, merged file) does.
          CoreConnection conn =
              new CoreConnection(appContext, new KernelLogListener() {});
          conn.connect();
          connection = conn;
        }
      }
    }
  }
}
