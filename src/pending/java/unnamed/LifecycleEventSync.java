/*
 * Per-observer step used while syncing lifecycle state. Given a map entry from an observer key to
 * its wrapper, mode 0 moves the wrapper's state down toward source.targetState and any other mode
 * moves it up. Each step dispatches one event to target. A pass stops when the target is reached,
 * when source.isSyncing is true, or when the observer is no longer registered. A state that has no
 * event in the needed direction raises an IllegalStateException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class LifecycleEventSync implements ActionHandler2 {
    public final int mode;
    public final LifecycleRegistry2 source;
    public final LifecycleHost target;

    public LifecycleEventSync(final LifecycleRegistry2 source, final LifecycleHost target, final int n) {
        this.mode = n;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object o) {
        final int mode = this.mode;
        final Unit instance = Unit.INSTANCE;
        final LifecycleHost target = this.target;
        final LifecycleRegistry2 source = this.source;
        final Map.Entry entry = (Map.Entry)o;
        switch (mode) {
            case 0: {
                // moves the observer down one state at a time towards the target state
                entry.getClass();
                final ObserverKey observerKey = (ObserverKey)entry.getKey();
                final ObserverWrapper observerWrapper = (ObserverWrapper)entry.getValue();
                // Each pass re-reads the wrapper state, the target state and isSyncing, so the
                // loop only advances if dispatchEvent or other code changes one of them.
                while (true) {
                    final ArrayList pendingEvents = source.pendingEvents;
                    if (observerWrapper.state.compareTo(source.targetState) <= 0 || source.isSyncing) {
                        return instance;
                    }
                    final ObserverRegistry observers = source.observers;
                    observers.getClass();
                    observerKey.getClass();
                    // An observer removed during an earlier dispatch ends the loop quietly instead
                    // of receiving more events.
                    if (!((ObserverMap)observers.map).isRegistered(observerKey)) {
                        return instance;
                    }
                    final EventTypeCompanion companion = EventType.Companion;
                    final LifecycleState state = observerWrapper.state;
                    companion.getClass();
                    state.getClass();
                    final int ordinal = state.ordinal();
                    EventType eventType;
                    // Downward mapping by ordinal: 2 gives ON_DESTROY, 3 gives ON_STOP, 4 gives
                    // ON_PAUSE. Any other ordinal has no downward event and leaves the loop to the
                    // error below.
                    if (ordinal == 2) {
                        eventType = EventType.ON_DESTROY;
                    } else if (ordinal == 3) {
                        eventType = EventType.ON_STOP;
                    } else if (ordinal == 4) {
                        eventType = EventType.ON_PAUSE;
                    } else {
                        eventType = null;
                    }
                    if (eventType == null) {
                        break;
                    }
                    // On the way down, the event's target value is pushed before dispatch and
                    // popped after it. The upward branch instead pushes the current state, before
                    // choosing the event.
                    pendingEvents.add(eventType.getTargetEvent());
                    observerWrapper.dispatchEvent(target, eventType);
                    ListUtils.removeLast(pendingEvents);
                }
                // Reached only by the break above. The helper throws with this message and the
                // state, and the return is never reached if it throws.
                Preconditions.throwIllegalStateWith(observerWrapper.state, "no event down from ");
                return null;
            }
            default: {
                // moves the observer up one state at a time towards the target state
                entry.getClass();
                final ObserverKey observerKey = (ObserverKey)entry.getKey();
                final ObserverWrapper observerWrapper = (ObserverWrapper)entry.getValue();
                while (true) {
                    final ArrayList pendingEvents = source.pendingEvents;
                    // The upward loop mirrors the downward one but stops once the state is at or
                    // above the target.
                    if (observerWrapper.state.compareTo(source.targetState) >= 0 || source.isSyncing) {
                        return instance;
                    }
                    final ObserverRegistry observers = source.observers;
                    observers.getClass();
                    observerKey.getClass();
                    if (!((ObserverMap)observers.map).isRegistered(observerKey)) {
                        return instance;
                    }
                    pendingEvents.add(observerWrapper.state);
                    final EventTypeCompanion companion = EventType.Companion;
                    final LifecycleState state = observerWrapper.state;
                    companion.getClass();
                    state.getClass();
                    final int ordinal = state.ordinal();
                    EventType eventType;
                    // Upward mapping by ordinal: 1 gives ON_CREATE, 2 gives ON_START, 3 gives
                    // ON_RESUME. Any other ordinal falls through to the error below.
                    if (ordinal == 1) {
                        eventType = EventType.ON_CREATE;
                    } else if (ordinal == 2) {
                        eventType = EventType.ON_START;
                    } else if (ordinal == 3) {
                        eventType = EventType.ON_RESUME;
                    } else {
                        eventType = null;
                    }
                    if (eventType == null) {
                        break;
                    }
                    observerWrapper.dispatchEvent(target, eventType);
                    ListUtils.removeLast(pendingEvents);
                }
                Preconditions.throwIllegalStateWith(observerWrapper.state, "no event up from ");
                return null;
            }
        }
    }
}
