/*
 * Runs one of several small deferred jobs, chosen by taskId. primaryArg and secondaryArg hold the
 * objects that job needs, and run casts them back to the types its branch expects. The branches
 * append a log line under a shared lock, enable a component, fail a suspended continuation, switch
 * a home tab, preload app icons into a shared cache, advance and report a banner pager, hand a
 * value to a Consumer, and clip a layout to an outline. If the arguments do not match what
 * taskId's branch casts them to, run throws ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.nav.binder.BannerHolder;
import com.at.arknetprod2.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Response;

public final class MultiTaskRunnable2 implements Runnable {
    public Object primaryArg;
    /**
     * Chooses the branch in run and is fixed by whichever constructor built the instance.
     */
    public final int taskId;
    public final Object secondaryArg;

    public MultiTaskRunnable2(SwipeDismissBehavior swipeDismissBehavior, View view, boolean flag) {
        this.taskId = 26;
        this.secondaryArg = swipeDismissBehavior;
        this.primaryArg = view;
    }

    @Override
    public final void run() {
        int task = this.taskId;
        // Each case returns after its own work. Any id without a case falls through to the default
        // outline branch.
        switch (task) {
            case 6:
                AtomicLong atomicLong = ThreadPools.sequence;
                File file = (File) this.primaryArg;
                String message = (String) this.secondaryArg;
                try {
                    // Appends while holding ThreadPools.fileLock, so this write is serialized with
                    // other code that takes the same lock. Any failure is swallowed, so logging
                    // never throws out of run.
                    synchronized (ThreadPools.fileLock) {
                        SimpleDateFormat simpleDateFormat = LogFileWriter.logNameFormat;
                        boolean enabled = FileWriteConfig.enabled;
                        LogFileWriter.appendLog(file, FileWriteConfig.maxFileBytes, message);
                    }
                } catch (Throwable ignored) {
                }
                return;
            case 7:
                PackageManager manager = (PackageManager) this.primaryArg;
                ComponentName componentName = (ComponentName) this.secondaryArg;
                try {
                    // State 1 and flag 1 are PackageManager's COMPONENT_ENABLED_STATE_ENABLED and
                    // DONT_KILL_APP. Errors, such as an unknown component, are ignored.
                    manager.setComponentEnabledSetting(componentName, 1, 1);
                } catch (Throwable ignored) {
                }
                return;
            case 13:
                // Resumes the intercepted continuation with a failure result, so the suspended
                // caller sees the exception thrown where it resumes.
                kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted((SuspendRestartContinuation) this.primaryArg).resumeWith(kotlin.ResultKt.createFailure((Exception) this.secondaryArg));
                return;
            case 16:
                MainHomeActivity mainHomeActivity = (MainHomeActivity) this.primaryArg;
                // The pending tab switch is cleared before the fragment named by secondaryArg is
                // shown.
                mainHomeActivity.pendingTabSwitch = null;
                mainHomeActivity.showFragment((String) this.secondaryArg);
                return;
            case 17:
                Object appIconLoader = AppIconCache.INSTANCE;
                Context sourceContext = (Context) this.primaryArg;
                Iterable apps = (List) this.secondaryArg;
                try {
                    // Package names are collected first. The list is pre-sized to the collection's
                    // size, or to 10 when the iterable is not a Collection.
                    ArrayList<String> arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(apps, 10));
                    for (ModeApp modeApp : (Iterable<ModeApp>) apps) {
                        arrayList.add(modeApp.packageName);
                    }
                    LruCache<String, Drawable> cache = AppIconCache.cache;
                    PackageManager packageManager = sourceContext.getApplicationContext().getPackageManager();
                    for (String packageName : arrayList) {
                        // Only packages not yet cached are looked up. A lookup that throws becomes
                        // a Result failure, which is mapped to null and skipped, so failed lookups
                        // never enter the cache.
                        if (cache.get(packageName) == null) {
                            Object applicationIcon;
                            try {
                                applicationIcon = packageManager.getApplicationIcon(packageName);
                            } catch (Throwable iconError) {
                                applicationIcon = kotlin.ResultKt.createFailure(iconError);
                            }
                            if (applicationIcon instanceof kotlin.Result.Failure) {
                                applicationIcon = null;
                            }
                            Drawable drawable = (Drawable) applicationIcon;
                            if (drawable == null) {
                                continue;
                            }
                            cache.put(packageName, drawable);
                        }
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 18:
                BannerHolder bannerHolder = (BannerHolder) this.primaryArg;
                int viewType = BannerHolder.VIEW_TYPE;
                // The pager advances only while the banner is visible and resumed. Returning here
                // also ends the repost chain.
                if (bannerHolder.isVisibleAndResumed()) {
                    ViewPager2 viewPager2 = bannerHolder.binding.bannerPager;
                    RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
                    int itemCount = adapter != null ? adapter.getItemCount() : 0;
                    if (itemCount > 1) {
                        // Wraps from the last page to the first: with 3 pages, page 2 moves to
                        // (2+1)%3 = 0. Reposting this runnable after 4000 ms continues the
                        // rotation. A single page or a missing adapter stops it.
                        viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % itemCount, true);
                        ((NavHomeBannerBinder) this.secondaryArg).handler.postDelayed(this, 4000);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                // Reports an impression for the page that is currently showing.
                NavHomeBannerBinder.reportImpression((NavHomeBannerBinder) this.primaryArg, ((ViewPager2) this.secondaryArg).getCurrentItem());
                return;
            case 24:
                ((androidx.core.util.Consumer) this.primaryArg).accept(this.secondaryArg);
                return;
            default:
                ConstraintLayout constraintLayout = (ConstraintLayout) this.primaryArg;
                android.view.ViewOutlineProvider outlineProviderHolder = (android.view.ViewOutlineProvider) this.secondaryArg;
                // The outline and clipping are applied only once the layout has a non-zero width
                // and height. Before that, nothing changes.
                if (constraintLayout.getWidth() > 0 && constraintLayout.getHeight() > 0) {
                    constraintLayout.setOutlineProvider(outlineProviderHolder);
                    constraintLayout.setClipToOutline(true);
                    return;
                }
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.taskId) {
            default:
                return super.toString();
        }
    }

    /**
     * Builds task 7, with the package manager as primaryArg and the component as secondaryArg.
     */
    public MultiTaskRunnable2(AppCoordinator appCoordinator, PackageManager packageManager, ComponentName componentName) {
        this.taskId = 7;
        this.primaryArg = packageManager;
        this.secondaryArg = componentName;
    }

    /**
     * Takes secondaryArg before primaryArg, the reverse of the (int, Object, Object) constructor.
     * Swapping them makes the casts in run fail.
     */
    public MultiTaskRunnable2(Object secondary, Object primary, int taskId, boolean flag) {
        this.taskId = taskId;
        this.secondaryArg = secondary;
        this.primaryArg = primary;
    }

    public MultiTaskRunnable2(int taskId, Object primary, Object secondary) {
        this.taskId = taskId;
        this.primaryArg = primary;
        this.secondaryArg = secondary;
    }
}
