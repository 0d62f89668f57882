/*
 * Receives a node key and a count. It records the count in the shared cache, then launches a
 * UiTaskCoroutine on the main dispatcher within the given scope to act on the activity and
 * category. It returns the unit value.
 */
package unnamed;

import com.at.welnonix.speed.ui.NodeSelectActivity;

import java.util.concurrent.ConcurrentHashMap;

public final class NodeSelectCallback implements PairCallback {
    public final ConcurrentHashMap cache;
    public final NodeSelectActivity activity;
    public final NodeCategory repository;
    public final TrafficSourceProvider scope;

    public NodeSelectCallback(ConcurrentHashMap concurrentHashMap, TrafficSourceProvider trafficSourceProvider, NodeSelectActivity nodeSelectActivity, NodeCategory nodeCategory) {
        this.cache = concurrentHashMap;
        this.scope = trafficSourceProvider;
        this.activity = nodeSelectActivity;
        this.repository = nodeCategory;
    }

    @Override // unnamed.PairCallback
    public final Object invoke(Object key, Object value) {
        String nodeKey = (String) key;
        Integer count = (Integer) value;
        // Unboxing happens here, so a null count throws before anything is cached.
        int intValue = count;
        this.cache.put(nodeKey, count);
        BackgroundDispatcher backgroundDispatcher = BackgroundDispatchers.DEFAULT;
        UiDispatcher uiDispatcher = UiDispatchers.MAIN;
        CoroutineBuilders2.launch(this.scope, uiDispatcher, new UiTaskCoroutine(this.activity, this.repository, nodeKey, intValue, null), 2);
        return UnitValue.INSTANCE;
    }
}
