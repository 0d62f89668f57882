/*
 * Base screen that configures the window (transparent status bar, display cutout, system UI
 * flags), inflates a view binding, wires an optional title bar and back handling, and reports page
 * start and stop to StatInterface. onCreate runs a fixed sequence: window setup, createBinding,
 * setContentView, title bar lookup, initData, setupViews, then back-callback registration, and
 * subclasses fill in the abstract steps. loadData runs on the first onResume only, guarded by
 * dataLoaded. getResources and onConfigurationChanged both push the configuration back to
 * defaults, so settings such as a non-default font scale are not applied.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.at.arknetprod2.R;
import com.altemex.widget.TitleBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements BackListener {
    /**
     * Set only after loadData returns; if loadData throws, it stays false and loading is tried
     * again on the next resume.
     */
    public boolean dataLoaded;
    /**
     * Null when the layout has no view with id title_bar, so it is checked before use in onCreate.
     */
    public TitleBar titleBar;
    /**
     * Assigned in onCreate from createBinding and cleared in onDestroy, so it is null outside that
     * span.
     */
    public VB binding;
    public final ActivityCallback lifecycleCallback = new ActivityCallback(1, this);

    @Override
    public final void onBack() {
        // Routes title-bar back taps through the dispatcher, so they take the same path as a
        // system back press, including lifecycleCallback.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final synchronized Resources getResources() {
        Resources resources = super.getResources();
        resources.getClass();

        // A fresh defaulted Configuration overwrites the current one on every call, so user
        // settings such as font scale are reset before the Resources are returned; synchronized
        // keeps concurrent calls on this activity from interleaving the update.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig.getClass();
        // Only a non-default font scale triggers the reset, and then every field of newConfig is
        // reset, not just fontScale, before super sees it.
        if (newConfig.fontScale != (float)1) {
            newConfig.setToDefaults();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupWindow();
        // Built before setContentView, so initData and setupViews both run with binding already
        // set.
        this.binding = this.createBinding();
        this.setContentView(this.binding.getRoot());
        this.titleBar = this.findViewById(R.id.title_bar);
        TitleBar bar = this.titleBar;
        if (bar != null) {
            bar.setOnBackListener(this);
        }

        this.initData(savedInstanceState);
        this.setupViews();
        // Registered last and tied to this activity's lifecycle as owner.
        this.getOnBackPressedDispatcher().addCallback(this, this.lifecycleCallback);
    }

    public abstract VB createBinding();

    public abstract void initData(Bundle savedInstanceState);

    public void setupViews() {
    }

    @Override
    public void onDestroy() {
        // Dropped before super so the view hierarchy is not held after destruction; code running
        // after this must not use binding.
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stat reporting failures are printed and swallowed so they never break pause or resume.
        try {
            StatInterface.stopSchedule2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.dataLoaded) {
            this.loadData();
            this.dataLoaded = true;
        }

        try {
            StatInterface.startPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupWindow() {
        Window window = this.getWindow();
        window.getClass();

        if (Build.VERSION.SDK_INT >= 29) {
            // Keeps the system from drawing a scrim behind the transparent navigation bar.
            window.setNavigationBarContrastEnforced(false);
        }

        window.setStatusBarColor(0);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.getClass();

            attributes.layoutInDisplayCutoutMode = Build.VERSION.SDK_INT >= 30 ? 3 : 1;
            window.setAttributes(attributes);
        } else {
            // Vendor-specific handling of notch screens before API 28.
            manufacturerTweaks:
            {
                String manufacturer = Build.MANUFACTURER;
                manufacturer.getClass();

                Locale locale = Locale.getDefault();
                locale.getClass();

                String name = manufacturer.toLowerCase(locale);
                name.getClass();

                // Dispatches on the lowercase name's hash, then equals confirms the match, so
                // another name with the same hash leaves through break manufacturerTweaks.
                switch (name.hashCode()) {
                    case -1206476313:
                        if (!name.equals("huawei")) {
                            break manufacturerTweaks;
                        }

                        try {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.getClass();

                            // The class is not part of the Android SDK, so it is loaded by name;
                            // any failure, such as ClassNotFoundException, is printed and ignored.
                            Class<?> layoutParamsExClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
                            Constructor<?> constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
                            constructor.getClass();

                            Object layoutParamsEx = constructor.newInstance(attributes);
                            layoutParamsEx.getClass();

                            Method method = layoutParamsExClass.getMethod("addHwFlags", Integer.TYPE);
                            method.getClass();

                            method.invoke(layoutParamsEx, 65536);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break manufacturerTweaks;
                    case -759499589:
                        if (!name.equals("xiaomi")) {
                            break manufacturerTweaks;
                        }

                        try {
                            Method method = Window.class.getMethod("addExtraFlags", Integer.TYPE);
                            method.getClass();

                            method.invoke(window, 1792);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break manufacturerTweaks;
                    case 3418016:
                        if (!name.equals("oppo")) {
                            break manufacturerTweaks;
                        }
                        // A plain break, unlike the labeled ones, leaves only the switch, so just
                        // oppo and vivo reach the max_aspect meta-data step below.
                        break;
                    case 3620012:
                        if (!name.equals("vivo")) {
                            break manufacturerTweaks;
                        }
                        break;
                    default:
                        break manufacturerTweaks;
                }

                Context context = window.getContext();
                context.getClass();

                try {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    packageName.getClass();

                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                    Bundle metaData = applicationInfo.metaData;
                    // If the app has no meta-data, metaData is null, getClass throws, and the
                    // catch prints it, making the step a no-op.
                    metaData.getClass();

                    metaData.putString("android.max_aspect", "2.4");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The new flags are ORed onto the current visibility, so bits set earlier are kept.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(systemUiVisibility | 1024 | 256);
        window.clearFlags(201326592);
    }

    /** True when the screen took the back press itself (then it does not close). */
    public boolean onBackIntercept() {
        return false;
    }

    public boolean isTitleBarVisible() {
        return false;
    }

    /**
     * Called once, from the first onResume, after initData and setupViews have already run in
     * onCreate.
     */
    public abstract void loadData();
}
