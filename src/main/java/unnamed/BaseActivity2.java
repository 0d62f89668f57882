package unnamed;

import android.app.Application;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

/**
 * A screen with a view model: the subclass inflates its binding (inflateBinding) and names its
 * view model's class (viewModelClass); the view model is created once per screen with the
 * Application, as SwitchTask case 6 keeps it in the activity's ViewModelStore.
 */
public abstract class BaseActivity2 extends BaseActivity<ViewBinding> {
    private BaseViewModel<?, ?> viewModel;

    public abstract ViewBinding inflateBinding();

    public abstract Class viewModelClass();

    @Override
    public final ViewBinding createBinding() {
        return inflateBinding();
    }

    public final Class getViewModelClass() {
        return viewModelClass();
    }

    public final BaseViewModel<?, ?> getViewModel() {
        if (viewModel == null) {
            final Application application = getApplication();
            ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    try {
                        return modelClass.getConstructor(Application.class).newInstance(application);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
                    }
                }
            };
            viewModel = (BaseViewModel<?, ?>) new ViewModelProvider(this, factory).get(viewModelClass());
        }
        return viewModel;
    }

    /** The fragment manager the screen's dialogs and sheets are shown with. */
    public final FragmentManager getDialogHost() {
        return getSupportFragmentManager();
    }
}
