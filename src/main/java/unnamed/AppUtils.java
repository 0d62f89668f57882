package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Process helpers the application start uses (members are added as their callers come in). */
public final class AppUtils {
    private AppUtils() {
    }

    /** This process's name: the framework's own on API 28+, else looked up by pid; null if unknown. */
    public static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The legacy report's header, built once by StatInterface.initialize (that block waits with
     * the legacy upload); null until then.
     */
    public static com.at.skysdk.bean.header.HeaderInfo headerInfo;

    /** The header a crash report carries (CrashHandler mode 1): the one the statistics built. */
    public static com.at.skysdk.bean.header.HeaderInfo appInfo(Context context) {
        return headerInfo;
    }

    /** The main process is the one named like the package; an unknown name counts as main. */
    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
