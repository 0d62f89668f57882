/*
 * Runnable that does one of four UI jobs, chosen by kind, on the object given as target. Kind 0
 * cancels the last toast shown by a ToastController and shows a new one with its text, choosing a
 * toast type that can display in the current context. Kind 1 calls the toolbar's u method, kind 2
 * rebuilds a toolbar delegate's menu through its window callback, and any other kind sets a
 * SwipeDismissState to state 0. The target is cast per kind, so a target of the wrong type fails
 * with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MultiTaskRunnable implements Runnable
{
    public final int kind;
    public final Object target;
    
    public MultiTaskRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        // Used only by case 0: the toast to cancel and the duration, which stays 0 unless the text
        // is long.
        CompatToast previous = null;
        int duration = 0;
        switch (this.kind) {
            // Any kind outside 0 to 2 lands here.
            default: {
                ((SwipeDismissState)this.target).setState(0);
                break;
            }
            case 2: {
                final ToolbarDelegate toolbarDelegate = (ToolbarDelegate)this.target;
                final Window.Callback windowCallback = toolbarDelegate.windowCallback;
                final Menu menu = toolbarDelegate.getMenu();
                DispatchingMenu dispatchingMenu;
                if (menu instanceof DispatchingMenu) {
                    dispatchingMenu = (DispatchingMenu)menu;
                }
                else {
                    dispatchingMenu = null;
                }
                // Item-change notifications are paused while the menu is rebuilt, and the finally
                // block resumes them even if the callback throws.
                if (dispatchingMenu != null) {
                    dispatchingMenu.pauseItemsChanged();
                }
                try {
                    menu.clear();
                    // If the callback declines to create or prepare panel 0, the menu is cleared
                    // again so no half-built items remain.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    break;
                }
                finally {
                    if (dispatchingMenu != null) {
                        dispatchingMenu.resumeItemsChanged();
                    }
                }
            }
            case 1: {
                ((Toolbar)this.target).u();
                break;
            }
            case 0: {
                // The last toast is held weakly, so it may already be gone; only a still-live
                // toast is cancelled.
                final Reference lastToast = ((ToastController)this.target).lastToast;
                if (lastToast != null) {
                    previous = (CompatToast)lastToast.get();
                }
                if (previous != null) {
                    previous.cancel();
                }
                final ToastController controller = (ToastController)this.target;
                final Application a = controller.application;
                final Activity activity = controller.activityHolder.activity;
                CompatToast toast;
                // Pick a toast implementation that can be shown in the current context
                choose: {
                    // Order of preference: the current activity, then the application if it may
                    // draw overlays, then an SDK 25 variant, then a fallback when notifications
                    // are off below SDK 29, else the system toast.
                    if (activity != null) {
                        toast = new WindowToast(activity);
                    }
                    else if (Settings.canDrawOverlays(a)) {
                        toast = new WindowToast(a);
                    }
                    else {
                        final int sdk = Build.VERSION.SDK_INT;
                        if (sdk == 25) {
                            toast = new Api25Toast(a);
                        }
                        else {
                            if (sdk < 29) {
                                boolean notificationsEnabled;
                                // From SDK 24 the NotificationManager answers directly; older
                                // versions query AppOpsManager by reflection, where a result of 0
                                // from checkOpNoThrow counts as enabled.
                                if (sdk >= 24) {
                                    notificationsEnabled = a.getSystemService(NotificationManager.class).areNotificationsEnabled();
                                }
                                else {
                                    final AppOpsManager appOpsManager = (AppOpsManager)a.getSystemService("appops");
                                    try {
                                        final Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                                        final Integer op = (Integer)appOpsManager.getClass().getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                                        notificationsEnabled = ((Integer)method.invoke(appOpsManager, op, a.getApplicationInfo().uid, a.getPackageName())).intValue() == 0;
                                    }
                                    catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException ex) {
                                        ex.printStackTrace();
                                        notificationsEnabled = true;
                                    }
                                }
                                if (!notificationsEnabled) {
                                    toast = new FallbackToast(a);
                                    break choose;
                                }
                            }
                            toast = new SystemToast(a);
                        }
                    }
                }
                // A custom text view is built for window toasts and whenever the platform or the
                // app's target is below 30; otherwise the toast keeps its own view.
                if (toast instanceof WindowToast || Build.VERSION.SDK_INT < 30 || a.getApplicationInfo().targetSdkVersion < 30) {
                    final TextView view = new TextView(a);
                    view.setId(android.R.id.message);
                    view.setGravity(17);
                    view.setTextColor(-285212673);
                    // Text size, padding, corner radius and elevation are converted to pixels
                    // through TypedValue and the display metrics, so they follow the device's
                    // density settings.
                    view.setTextSize(0, TypedValue.applyDimension(2, 14.0f, a.getResources().getDisplayMetrics()));
                    final int horizontalPadding = (int)TypedValue.applyDimension(1, 24.0f, a.getResources().getDisplayMetrics());
                    final int verticalPadding = (int)TypedValue.applyDimension(1, 16.0f, a.getResources().getDisplayMetrics());
                    view.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    final GradientDrawable background = new GradientDrawable();
                    background.setColor(-2013265920);
                    background.setCornerRadius(TypedValue.applyDimension(1, 10.0f, a.getResources().getDisplayMetrics()));
                    view.setBackground(background);
                    view.setZ(TypedValue.applyDimension(1, 3.0f, a.getResources().getDisplayMetrics()));
                    view.setMaxLines(5);
                    toast.setView(view);
                    toast.setGravity(17, 0, 0);
                    toast.setMargin(0.0f, 0.0f);
                }
                ((ToastController)this.target).lastToast = new WeakReference<>(toast);
                // The new toast is remembered weakly for the next run to cancel. Texts over 20
                // characters get duration 1 instead of 0; for example a 25-character text gets 1,
                // while a 20-character one keeps 0.
                if (((ToastController)this.target).text.length() > 20) {
                    duration = 1;
                }
                toast.setDuration(duration);
                toast.setText(((ToastController)this.target).text);
                toast.show();
                return;
            }
        }
    }
}
