/*
 * Tracks changes to the named tables of an AppDatabase_Impl by handing detection to a
 * CollectableFlow built from the two maps and the table names. That flow reports invalidated table
 * sets back through a reference to notifyInvalidatedObservers. The constructor creates the
 * observer map, lock and two AppDependencyProvider runnables before it attaches the change
 * callback. syncTables does nothing while the database is in compatibility mode and not open;
 * otherwise it collects the flow, passing the suspended marker through.
 */
package unnamed;

import android.content.Intent;

import com.at.skysdk.db.AppDatabase_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class TableInvalidationTracker {
    public final AppDatabase_Impl database;
    public final AppDependencyProvider refreshRunnable;
    public final CollectableFlow internalTracker;
    public final String[] tableNames;
    public final ReentrantLock lock;
    public final AppDependencyProvider syncRunnable;
    public Intent intent;
    public final Object lockObject;
    public i12 notifier;
    public final LinkedHashMap observers;

    public TableInvalidationTracker(AppDatabase_Impl roomDatabase, HashMap hashMap, HashMap hashMap2,
                                    String... tableNames) {
        this.database = roomDatabase;
        this.tableNames = tableNames;
        // The database's temp-tracking-table setting is read once here and handed to the flow.
        this.internalTracker = new CollectableFlow(roomDatabase, hashMap, hashMap2, tableNames,
                roomDatabase.getUseTempTrackingTable$room_runtime_release(),
                new InvalidationObserverReference(1, this, TableInvalidationTracker.class, "notifyInvalidatedObservers", "notifyInvalidatedObservers(Ljava/util/Set;)V", 0, 0));
        this.observers = new LinkedHashMap();
        this.lock = new ReentrantLock();
        this.refreshRunnable = new AppDependencyProvider(24, this);
        this.syncRunnable = new AppDependencyProvider(25, this);
        Collections.newSetFromMap(new IdentityHashMap()).getClass();
        this.lockObject = new Object();
        // The callback is attached last, once every other field of this tracker is assigned.
        this.internalTracker.changeCallback = new SwitchTask(18, this);
    }

    public final Object syncTables(oj3 continuation) {
        RoomDatabaseBase db = this.database;
        // Returning sv3.a here reports completion without touching the flow.
        if (db.inCompatibilityMode$room_runtime_release() && !db.isOpenInternal()) {
            return sv3.a;
        }
        Object collect = this.internalTracker.collect(continuation);
        if (collect == e70.COROUTINE_SUSPENDED) {
            return collect;
        }
        return sv3.a;
    }
}
