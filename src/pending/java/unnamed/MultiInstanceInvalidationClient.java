/*
 * Client side of multi-instance invalidation for a database: it binds to a service and registers
 * an observer over the configured tables with the shared TableInvalidationTracker. bindService
 * does its work at most once per instance, using the observer, service connection and callback
 * built in the constructor. Registration resolves view names to base tables and maps them to
 * integer ids. It then stores the observer under a lock and bumps per-table observer counts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class MultiInstanceInvalidationClient {
    public final Context context;
    public int observerCount;
    public final String name;
    public MultiInstanceInvalidation clientConnection;
    public final ServiceConnectionImpl serviceConnection;
    public final ServiceCallback serviceCallback;
    public final DebugNode tablesObserver;
    public final AtomicBoolean pendingStart;
    public final MutableStateFlow tableIdFlow;
    public final TableInvalidationTracker config;
    public final TrafficSourceProvider coroutineScope;

    public MultiInstanceInvalidationClient(Context context, String name, TableInvalidationTracker config) {
        context.getClass();
        name.getClass();
        this.name = name;
        this.config = config;
        // The application context is kept so the binding does not hold onto an Activity.
        this.context = context.getApplicationContext();
        this.coroutineScope = config.database.getCoroutineScope();
        // Starts true; bindService flips it to false atomically so only the first call binds and
        // registers.
        this.pendingStart = new AtomicBoolean(true);
        this.tableIdFlow = CoroutineBuilders.createFlow(0);
        String[] strArr = config.tableNames;
        this.tablesObserver = new DebugNode(this, strArr);
        this.serviceConnection = new ServiceConnectionImpl(this);
        this.serviceCallback = new ServiceCallback(this);
    }

    public final void bindService(Intent intent) {
        intent.getClass();
        if (this.pendingStart.compareAndSet(true, false)) {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            this.context.bindService(intent, this.serviceConnection, 1);
            DebugNode observer = this.tablesObserver;
            observer.getClass();
            TableInvalidationTracker tableInvalidationTracker = this.config;
            Map map = tableInvalidationTracker.observerMap;
            CollectableFlow collectableFlow = tableInvalidationTracker.tableTracker;
            String[] tableNames = (String[]) observer.tables;
            collectableFlow.getClass();
            MutableStringSet mutableStringSet = new MutableStringSet();
            // Expand view names into the tables they are based on
            for (int i = 0; i < tableNames.length; i++) {
                String str = tableNames[i];
                HashMap hashMap = (HashMap) collectableFlow.viewTables;
                // View lookups are case-insensitive, but a name that is not a view is added with
                // its original case.
                String lowerCase = str.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                Set set = (Set) hashMap.get(lowerCase);
                if (set != null) {
                    mutableStringSet.addAll(set);
                } else {
                    mutableStringSet.add(str);
                }
            }
            // The set drops duplicates, e.g. two views over the same table contribute that table
            // once.
            Set unmodifiableSet = InvocationInterceptor.buildSet(mutableStringSet);
            String[] resolvedNames = (String[]) unmodifiableSet.toArray(new String[0]);
            int length = resolvedNames.length;
            // tableIds[i] is the id of resolvedNames[i]; the two arrays stay index-aligned in the
            // wrapper.
            int[] tableIds = new int[length];
            for (int i2 = 0; i2 < length; i2++) {
                String str2 = resolvedNames[i2];
                LinkedHashMap linkedHashMap = (LinkedHashMap) collectableFlow.tableIdLookup;
                String lowerCase2 = str2.toLowerCase(Locale.ROOT);
                lowerCase2.getClass();
                Integer num = (Integer) linkedHashMap.get(lowerCase2);
                // An unknown table is reported through CoroutineErrors.illegalArgument, and
                // registration stops before anything is stored or counted.
                if (num == null) {
                    CoroutineErrors.illegalArgument("There is no table with name ".concat(str2));
                    return;
                }
                tableIds[i2] = num.intValue();
            }
            ObserverWrapper observerWrapper = new ObserverWrapper(observer, tableIds, resolvedNames);
            ReentrantLock reentrantLock = tableInvalidationTracker.observerMapLock;
            reentrantLock.lock();
            ObserverWrapper observerWrapper2;
            try {
                // Put-if-absent under the tracker's lock: a second registration of the same
                // observer keeps the existing wrapper and skips the counting below.
                if (Boolean.valueOf(map.containsKey(observer)).booleanValue()) {
                    observerWrapper2 = (ObserverWrapper) MapUtils.getValue(map, observer);
                } else {
                    observerWrapper2 = (ObserverWrapper) map.put(observer, observerWrapper);
                }
            } finally {
                reentrantLock.unlock();
            }
            if (observerWrapper2 == null) {
                ObserverCounter observerCounter = (ObserverCounter) collectableFlow.observedTableStates;
                observerCounter.getClass();
                ReentrantLock reentrantLock2 = (ReentrantLock) observerCounter.lock;
                reentrantLock2.lock();
                try {
                    for (int tableId : tableIds) {
                        long[] counts = (long[]) observerCounter.tableObserverCounts;
                        // A count moving from 0 to 1, e.g. table id 3 gaining its first observer,
                        // sets needsSync; tables that already had observers are only incremented.
                        if (counts[tableId] == 0) {
                            observerCounter.needsSync = true;
                        }
                        counts[tableId] = counts[tableId] + 1;
                    }
                } finally {
                    reentrantLock2.unlock();
                }
            }
        }
    }
}
