package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service's current state. Observers are told each new state at once, on the thread that
 * sets it.
 */
public final class ServiceStateHolder {
    private volatile ServiceState value;
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public interface Observer {
        void onChanged(ServiceState state);
    }

    public ServiceStateHolder() {
        this.value = ServiceState.Stopped;
    }

    public ServiceState get() {
        return value;
    }

    public ServiceState currentState() {
        return value;
    }

    public void set(ServiceState state) {
        value = state;
        for (Observer observer : observers) {
            observer.onChanged(state);
        }
    }

    public void observe(Observer observer) {
        observers.add(observer);
    }
}
