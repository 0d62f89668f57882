package unnamed;

public final class SessionEventHandler implements TriConsumer {

    public final boolean submit;

    public final RegisterBottomSheet sheet;

    public SessionEventHandler(RegisterBottomSheet registerBottomSheet, boolean z) {
        this.submit = z;
        this.sheet = registerBottomSheet;
    }

    @Override
    public final Object accept(Object obj, Object obj2, Object obj3) {
        String str = (String) obj;
        String str2 = (String) obj2;
        ActionHandler2 actionHandler2 = (ActionHandler2) obj3;
        str.getClass();
        str2.getClass();
        actionHandler2.getClass();
        if (this.submit) {
            RegisterBottomSheet registerBottomSheet = this.sheet;
            RegisterViewModel viewModel = (RegisterViewModel) registerBottomSheet.getViewModel();
            viewModel.getClass();
            viewModel.submitRegistration(str, str2, actionHandler2);
        } else {
            RegisterBottomSheet registerBottomSheet2 = this.sheet;
            RegisterViewModel viewModel2 = (RegisterViewModel) registerBottomSheet2.getViewModel();
            viewModel2.getClass();
            viewModel2.registerDirect(str, str2, actionHandler2);
        }
        return UnitValue.INSTANCE;
    }
}
