package unnamed;

import android.app.Application;

public abstract class BaseViewModel extends ViewModelBase {
    public final Application application;
    public final ChannelEventFlow effects;
    public final NetworkMonitor effectChannel;
    public final SharedEventFlow eventFlow;
    public final EventFlowAdapter eventReader;
    public final MutableStateSource stateFlow;
    public final StateFlowAdapter stateReader;

    public BaseViewModel(final Application application) {
        super();
        this.application = application;
        // stateReader wraps stateFlow, so stateFlow has to be built first
        this.stateFlow = AppUtils.toStateFlow((ViewState)new LazyValue(new SwitchTask(5, this)).getValue());
        this.stateReader = new StateFlowAdapter(this.stateFlow);
        this.eventFlow = CoroutineBuilders.newSharedFlow(0, 7);
        this.eventReader = new EventFlowAdapter(this.eventFlow);
        this.effectChannel = InvocationInterceptor.newChannel(0, null, 7);
        // effects reads from effectChannel, so the channel has to exist before this line
        this.effects = new ChannelEventFlow(this.effectChannel, DispatcherEmpty.EMPTY, -3, BufferMode.SUSPEND);
        CoroutineBuilders2.launch(CoroutineUtils.viewModelScope(this), null, new CoroutineActionLambda(this, null, 2), 3);
    }

    public abstract ViewState createInitialState();

    public abstract void handleAction(final ViewAction p0);

    /**
     * each action is handled in its own coroutine launched in viewModelScope
     */
    public final void sendAction(final ViewAction viewAction) {
        CoroutineBuilders2.launch(CoroutineUtils.viewModelScope(this), null, new CoroutineDispatch(this, viewAction, null, 1), 3);
    }
}
