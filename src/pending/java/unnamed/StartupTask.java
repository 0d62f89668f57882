/*
 * Runnable whose taskId selects one startup step. Step 0, on API 33 and later, syncs app locales
 * with the platform locale service and then sets localesSynced. That sync runs only while the
 * AppLocalesMetadataHolderService component is not enabled, and enabling the component at the end
 * marks it done. Step 1 passes the context to InterceptorServiceImpl.b. Step 2 starts a one-thread
 * executor that runs step 3, and step 3 or any other id schedules a ResultHandler through
 * MathUtils.scheduleTask.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.altemex.router.api.core.InterceptorServiceImpl;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int taskId;
    public final Context context;

    public StartupTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

   @Override
   public final void run() {
      int taskId = this.taskId;
      Context context = this.context;
      switch (taskId) {
      case 0:
         {
            int sdk = Build.VERSION.SDK_INT;
            // Below API 33 the sync is skipped and only the flag is set.
            if (sdk >= 33) {
               ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
               // 1 is COMPONENT_ENABLED_STATE_ENABLED; once the component is enabled below, later
               // runs skip the sync.
               if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
                  so1 locales;
                  resolved: {
                     if (sdk >= 33) {
                        SmallArraySet delegates = AppLocalesStore.activeDelegates;
                        // The active stores are held through WeakReferences, so each one must be
                        // dereferenced before use.
                        SmallArraySetIterator iterator = new SmallArraySetIterator(delegates);
                        // Use the locale service of the first live store that still has a context
                        while (true) {
                           Object localeManager;
                           if (iterator.hasNext()) {
                              AppLocalesStore store = (AppLocalesStore) ((WeakReference) iterator.next()).get();
                              // Cleared references and stores without a context are skipped.
                              if (store == null) {
                                 continue;
                              }
                              Context storeContext = ((AppLocalesStoreImpl) store).context;
                              if (storeContext == null) {
                                 continue;
                              }
                              localeManager = storeContext.getSystemService("locale");
                           } else {
                              // No store yielded a locale manager, so the search ends and locales
                              // falls back to so1.b.
                              localeManager = null;
                           }
                           if (localeManager != null) {
                              LocaleList list = LocaleListHelper.getLocales(localeManager);
                              locales = new so1(new PlatformLocaleList(list));
                              break resolved;
                           }
                           // The first store with a context decides the result; if its locale
                           // service is null the search stops there and falls back to so1.b.
                           break;
                        }
                        locales = so1.b;
                     } else {
                        locales = AppLocalesStore.requestedLocales;
                        if (locales == null) {
                           locales = so1.b;
                        }
                     }
                  }

                  // Hand the app-stored locales to the platform when it has none yet
                  if (locales.a.isEmpty()) {
                     // LocaleUtilKt.plus(context) supplies the stored tags, which are turned into
                     // a locale list for the platform.
                     String stored = LocaleUtilKt.plus(context);
                     Object localeManager = context.getSystemService("locale");
                     // Without a locale service the platform is left unchanged, but the component
                     // is still enabled below.
                     if (localeManager != null) {
                        LocaleListHelper.setLocales(localeManager, LocaleTagHelper.toLanguageTags(stored));
                     }
                  }

                  // Flags 1, 1 mean enabled and DONT_KILL_APP, so the app process is not
                  // restarted.
                  context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
               }
            }

            // Set on every step-0 run, whether or not a sync took place.
            AppLocalesStore.localesSynced = true;
            return;
         }
      case 1:
         InterceptorServiceImpl.b(context);
         return;
      case 2:
         {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            // Core size 0 and maximum 1 with an unbounded queue gives a single worker thread, and
            // a keep-alive of 0 lets it end once idle.
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, queue).execute(new StartupTask(context, 3));
            return;
         }
      default:
         // Reached for id 3 and for any id not listed above.
         MathUtils.scheduleTask(context, new ResultHandler(2), MathUtils.DEFAULT_OPTION, false);
         return;
      }
   }
}
