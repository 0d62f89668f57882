/*
 * A callback bound at construction to a sheet and a submit flag. invoke null-checks its two
 * strings and the result callback, then fetches the sheet's view model as a RegisterViewModel. It
 * passes all three arguments unchanged to submitRegistration or registerDirect, depending on the
 * flag. It always returns Unit, so results reach the caller only through the passed callback.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The register sheet's captcha answer: submit runs the registration with it, else the code is sent with it. */
public final class SessionEventHandler implements Function3<String, String, Function1<? super CaptchaResult, Unit>, Unit> {

    public final boolean submit;

    public final ServiceProvider sheet;

    public SessionEventHandler(ServiceProvider registerBottomSheet, boolean z) {
        this.submit = z;
        this.sheet = registerBottomSheet;
    }

    @Override
    public final Unit invoke(String obj, String obj2, Function1<? super CaptchaResult, Unit> obj3) {
        String str = (String) obj;
        String str2 = (String) obj2;
        Function1 actionHandler2 = (Function1) obj3;
        // These checks throw NullPointerException on a null argument before any view model call is
        // made.
        str.getClass();
        str2.getClass();
        actionHandler2.getClass();
        if (this.submit) {
            ServiceProvider registerBottomSheet = this.sheet;
            // The cast requires the sheet's view model to be a RegisterViewModel; any other type
            // fails with ClassCastException.
            RegisterViewModel viewModel = (RegisterViewModel) registerBottomSheet.getViewModel();
            viewModel.getClass();
            viewModel.submitRegistration(str, str2, actionHandler2);
        } else {
            ServiceProvider registerBottomSheet2 = this.sheet;
            RegisterViewModel viewModel2 = (RegisterViewModel) registerBottomSheet2.getViewModel();
            viewModel2.getClass();
            viewModel2.registerDirect(str, str2, actionHandler2);
        }
        return Unit.INSTANCE;
    }
}
