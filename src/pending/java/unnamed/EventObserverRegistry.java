/*
 * Groups reflective observer methods by event and calls them on a target. The constructor inverts
 * the given ObserverMethod-to-EventType map into eventObservers, with one list per EventType.
 * invokeObservers takes such a list and calls each method on target, with arguments chosen by its
 * callType.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EventObserverRegistry {
    public final HashMap observerEvents;
    public final HashMap eventObservers;

    public EventObserverRegistry(HashMap observerEvents) {
        // The map is kept by reference, so later changes to it show in observerEvents but not in
        // eventObservers, which is built only once here.
        this.observerEvents = observerEvents;
        this.eventObservers = new HashMap();

        Iterator iterator = observerEvents.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            EventType event = (EventType) entry.getValue();
            // A list is created the first time an event is seen; order within it follows HashMap
            // iteration order, not any registration order.
            Object observers = this.eventObservers.get(event);
            if (observers == null) {
                observers = new ArrayList();
                this.eventObservers.put(event, observers);
            }

            ((List) observers).add((ObserverMethod) entry.getKey());
        }

    }

    public static void invokeObservers(List observers, LifecycleOwner owner, EventType event, Object target) {
        if (observers != null) {

            // Walks the list from the end, so the last-added method runs first; e.g. [a, b, c]
            // calls c, b, a.
            for (int index = observers.size() - 1; index >= 0; --index) {
                ObserverMethod observerMethod = (ObserverMethod) observers.get(index);
                Method method = observerMethod.method;

                try {
                    // 按调用类型决定传入的参数：无参、owner、owner 与事件
                    switch (observerMethod.callType) {
                        case 0:
                            method.invoke(target);
                            break;
                        case 1:
                            method.invoke(target, owner);
                            break;
                        // Case 2 is the last case, so a callType outside 0–2 calls nothing and the
                        // loop moves on.
                        case 2:
                            method.invoke(target, owner, event);
                    }
                } catch (InvocationTargetException e) {
                    // The target's own exception is handed on, and the return ends the loop, so no
                    // further observers in this list are called.
                    Preconditions.throwRuntimeCause("Failed to call observer method", e.getCause());
                    return;
                } catch (IllegalAccessException e) {
                    // Access failures are wrapped unchecked, which also ends the loop.
                    throw new RuntimeException(e);
                }
            }

        }
    }
}
