/*
 * Runs one of several unrelated deferred actions against a single target object, with the action
 * chosen by the integer kind fixed at construction. invoke switches on kind, casts target to the
 * type that case expects, runs the case and returns its result, or Unit for cases done only for
 * their effect. Kinds 6, 7 and 9 fetch a view model from the target's own ViewModelStore through a
 * ViewModelProvider, keyed by the default key prefix plus the class's qualified name, so repeated
 * calls on one owner get the stored instance. Any kind without its own case falls to the default,
 * which treats the target as a ViewModelStoreOwner. Every throwable, checked or not, leaves invoke
 * unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.mine.ui.faq.FaqActivity;
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.settings.LinePreferenceActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;
import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

// Deferred action: "kind" selects what to run against "target".
public final class SwitchTask implements Function0 {
    /**
     * Object the selected case acts on; its runtime type must match the cast in the case for kind,
     * or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Case selector; a value with no case of its own, such as 0 or 8, reaches the default branch
     * rather than failing.
     */
    public final int kind;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The try covers every case so that a checked exception, such as one from Callable.call in
        // kind 28, propagates although invoke declares none.
        try {
            switch (this.kind) {
                case 3: {
                    ArkApplication application = (ArkApplication) this.target;
                    int n = ArkApplication.INITIAL_STATE;
                    return ApiHosts.deviceId(application);
                }
                case 4: {
                    Object[] items = (Object[]) this.target;
                    // Kind 4 gives a Kotlin iterator over the array's elements in index order.
                    return ArrayIteratorKt.iterator(items);
                }
                case 5: {
                    BaseViewModel baseViewModel = (BaseViewModel) this.target;
                    return baseViewModel.createInitialState();
                }
                case 6: {
                    BaseActivity2 activity = (BaseActivity2) this.target;
                    ViewModelStore store = activity.getViewModelStore();
                    ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                    CreationExtras extras = activity.getDefaultViewModelCreationExtras();
                    // The getClass calls serve as null checks: a null factory or extras throws
                    // NullPointerException here, before the provider is built.
                    factory.getClass();
                    extras.getClass();
                    ViewModelProvider inflater = new ViewModelProvider(store, factory, extras);
                    // The class comes from the activity's own getViewModelClass, so each activity
                    // subclass picks its view model type.
                    Class viewModelClass = activity.getViewModelClass();
                    KClass modelClass = Reflection.getOrCreateKotlinClass(viewModelClass);
                    String name = modelClass.getQualifiedName();
                    BaseViewModel viewModel = null;
                    if (name != null) {
                        // The key is the fixed prefix plus the qualified name, e.g.
                        // a.b.FooViewModel gives
                        // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.FooViewModel"; get
                        // returns the instance already stored under that key or creates one with
                        // the factory.
                        viewModel = (BaseViewModel) inflater.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
                    } else {
                        // Local and anonymous classes have no qualified name, so name is null; the
                        // error is reported, and if that call returns, the result is null.
                        CoroutineErrors.reportError("Local and anonymous classes can not be ViewModels");
                    }
                    return viewModel;
                }
                case 7: {
                    // Same lookup as kind 6, with the fragment's store, factory, extras and view
                    // model class.
                    ViewModelBaseFragment baseFragment = (ViewModelBaseFragment) this.target;
                    ViewModelStore store = baseFragment.getViewModelStore();
                    ViewModelProvider.Factory factory = baseFragment.getDefaultViewModelProviderFactory();
                    CreationExtras extras = baseFragment.getDefaultViewModelCreationExtras();
                    factory.getClass();
                    extras.getClass();
                    ViewModelProvider inflater = new ViewModelProvider(store, factory, extras);
                    Class viewModelClass = baseFragment.getViewModelClass();
                    KClass modelClass = Reflection.getOrCreateKotlinClass(viewModelClass);
                    String name = modelClass.getQualifiedName();
                    BaseViewModel viewModel = null;
                    if (name != null) {
                        viewModel = (BaseViewModel) inflater.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
                    } else {
                        CoroutineErrors.reportError("Local and anonymous classes can not be ViewModels");
                    }
                    return viewModel;
                }
                case 9: {
                    LogUploadDialog logUploadDialog = (LogUploadDialog) this.target;
                    ViewModelStore store = logUploadDialog.getViewModelStore();
                    ViewModelProvider.Factory factory = logUploadDialog.getDefaultViewModelProviderFactory();
                    CreationExtras extras = logUploadDialog.getDefaultViewModelCreationExtras();
                    factory.getClass();
                    extras.getClass();
                    ViewModelProvider inflater = new ViewModelProvider(store, factory, extras);
                    // Kind 9 uses the fixed LogUploadViewModel class instead of asking the target
                    // for one.
                    KClass modelClass = Reflection.getOrCreateKotlinClass(LogUploadViewModel.class);
                    String name = modelClass.getQualifiedName();
                    LogUploadViewModel viewModel = null;
                    if (name != null) {
                        viewModel = (LogUploadViewModel) inflater.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
                    } else {
                        CoroutineErrors.reportError("Local and anonymous classes can not be ViewModels");
                    }
                    return viewModel;
                }
                case 10: {
                    Iterable iterable = (Iterable) this.target;
                    return iterable.iterator();
                }
                case 12: {
                    ImageView imageView = (ImageView) this.target;
                    // Half the shorter side gives a fully rounded outline, e.g. a 120x80 view gets
                    // radius 40.
                    float rMin = Math.min(imageView.getWidth(), imageView.getHeight()) / 2.0f;
                    // Before layout a zero width or height gives 0 and nothing is set; plain
                    // ImageViews are also left alone.
                    if (rMin > 0.0f && (imageView instanceof DiversityImageView)) {
                        ((DiversityImageView) imageView).setFullRadius(rMin);
                    }
                    return Unit.INSTANCE;
                }
                case 13: {
                    FaqActivity faqActivity = (FaqActivity) this.target;
                    ActionHandler4 action = new ActionHandler4(faqActivity);
                    return new FaqAdapter(action);
                }
                case 14: {
                    ForgotPasswordViewModel forgotPasswordViewModel = (ForgotPasswordViewModel) this.target;
                    return forgotPasswordViewModel.application;
                }
                case 17: {
                    IconMaskActivity iconMaskActivity = (IconMaskActivity) this.target;
                    ResultHandler selection = new ResultHandler(6, iconMaskActivity);
                    return new IconAdapter(selection);
                }
                case 19: {
                    LinePreferenceActivity linePreferenceActivity = (LinePreferenceActivity) this.target;
                    // Each pair maps an item id from R to the binding view shown for it; the list
                    // keeps this order.
                    Pair[] rows = {new Pair(R.id.itemBestLine, ((LinePreferenceBinding) linePreferenceActivity.binding).bestLine),
                            new Pair(R.id.itemLastIp, ((LinePreferenceBinding) linePreferenceActivity.binding).lastIp),
                            new Pair(R.id.itemLastRegion, ((LinePreferenceBinding) linePreferenceActivity.binding).lastRegion)};
                    return ArraysKt.toList(rows);
                }
                case 20: {
                    LoginViewModel loginViewModel = (LoginViewModel) this.target;
                    return loginViewModel.application;
                }
                case 21: {
                    MainHomeActivity mainHome = (MainHomeActivity) this.target;
                    // Each pair ties a container view to a route string; the order is nav, speed,
                    // mine.
                    Pair[] rows = {new Pair(((MainHomeBinding) mainHome.binding).navContainer, "/nav/fragment"),
                            new Pair(((MainHomeBinding) mainHome.binding).speedContainer, "/speed/fragment"),
                            new Pair(((MainHomeBinding) mainHome.binding).mineContainer, "/mine/fragment")};
                    Iterable list = ArraysKt.toList(rows);
                    InitializationCache cache = InitializationCache.instance;
                    // Only a flag value equal to FALSE hides the nav container (8 is View.GONE)
                    // and drops its pair; null or TRUE keeps all three.
                    if (CommonUtils.objectsEqual((Boolean) InitializationCache.navigationEnabledFlow.getValue(), Boolean.FALSE)) {
                        ((MainHomeBinding) mainHome.binding).navContainer.setVisibility(8);
                        // Filtering builds a new list, e.g. the three pairs become speed then
                        // mine.
                        ArrayList filtered = new ArrayList();
                        for (Object element : list) {
                            if (!CommonUtils.objectsEqual(((Pair) element).getSecond(), "/nav/fragment")) {
                                filtered.add(element);
                            }
                        }
                        return filtered;
                    }
                    return list;
                }
                case 22: {
                    MineFragment mineFragment = (MineFragment) this.target;
                    // The two ad fields are reset first; when getBinding returns null only they
                    // change and VIP visibility is not refreshed.
                    mineFragment.setAdShown(false);
                    mineFragment.setShownAdId(null);
                    MineFragmentBinding binding = (MineFragmentBinding) mineFragment.getBinding();
                    if (binding != null) {
                        MineFragment.updateVipVisibility(binding);
                    }
                    return Unit.INSTANCE;
                }
                case 23: {
                    NavBrowseActivity navBrowseActivity = (NavBrowseActivity) this.target;
                    return navBrowseActivity.currentCategoryId();
                }
                case 24: {
                    NotificationListActivity notificationListActivity = (NotificationListActivity) this.target;
                    ResultHandler tapCallback = new ResultHandler(12, notificationListActivity);
                    return new AnnouncementAdapter(tapCallback);
                }
                case 26: {
                    RegisterViewModel registerViewModel = (RegisterViewModel) this.target;
                    return registerViewModel.application;
                }
                case 27: {
                    Runnable task = (Runnable) this.target;
                    // Kind 27 adapts a Runnable to Function0, returning Unit once run has
                    // finished.
                    task.run();
                    Unit unit3 = Unit.INSTANCE;
                    return unit3;
                }
                case 28:
                    // Kind 28 returns the Callable's own result; its checked exceptions pass out
                    // through sneakyThrow.
                    return ((Callable) this.target).call();
                default:
                    // Default: the saved-state handles view model of the owner, reached by every
                    // kind without its own case; a target that is not a ViewModelStoreOwner throws
                    // ClassCastException.
                    return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) this.target);
            }
        } catch (Throwable thrown) {
            // The original throwable is rethrown as is, not wrapped, so callers see the type the
            // case threw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any Throwable passes; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
