package com.at.skysdk.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SqliteStatement;
import unnamed.InvocationInterceptor;
import unnamed.DispatcherProvider;
import unnamed.Preconditions2;
import unnamed.TableColumn;
import unnamed.TableSchema;
import unnamed.MutableListBuilder;
import unnamed.StringContainsKt;
import unnamed.SchemaValidationResult;
import unnamed.SchemaOpenDelegate;
import unnamed.TableInvalidationTracker;
import unnamed.DatabaseHandle;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private volatile DeviceUserDao _deviceUserDao;

    private volatile TcNoteDao _tcNoteDao;

    @Override
    public SchemaOpenDelegate createOpenDelegate() {
        // Schema version 1. The first hash string is also written into room_master_table below, so
        // a schema change must update both places together.
        final SchemaOpenDelegate _openDelegate = new SchemaOpenDelegate(1, "93924f0816bb3c144a69c062d66526e1", "21c989102e5794052a8f07a67a70011d") {
            @Override
            public void createAllTables(final DatabaseHandle db) {
                // Column names and types here must match onValidateSchema and the DAO SQL exactly,
                // spelling included, or validation fails on open.
                DispatcherProvider.execSql(db, "CREATE TABLE IF NOT EXISTS `PA_NOTE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `firstCloumn` TEXT, `secondCloumn` TEXT, `thirdCloumn` TEXT, `fourCloumn` TEXT, `fiveCloumn` TEXT, `status` INTEGER)");
                DispatcherProvider.execSql(db, "CREATE TABLE IF NOT EXISTS `CUSTOMER` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)");
                DispatcherProvider.execSql(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed row id 42 with INSERT OR REPLACE keeps a single hash row, overwritten on
                // each create.
                DispatcherProvider.execSql(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93924f0816bb3c144a69c062d66526e1')");
            }

            @Override
            public void dropAllTables(final DatabaseHandle db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                DispatcherProvider.execSql(db, "DROP TABLE IF EXISTS `PA_NOTE`");
                DispatcherProvider.execSql(db, "DROP TABLE IF EXISTS `CUSTOMER`");
            }

            @Override
            public void onCreate(final DatabaseHandle db) {
            }

            @Override
            public void onOpen(final DatabaseHandle db) {
                // Runs on every open so later writes to PA_NOTE and CUSTOMER reach the
                // invalidation tracker.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(final DatabaseHandle db) {
                // Drop leftover FTS content sync triggers before migrating
                MutableListBuilder tablesAndViews = InvocationInterceptor.newListBuilder();
                // Trigger names are collected first and dropped only after the cursor is closed,
                // so no statement is open while the schema changes.
                SqliteStatement cursor = db.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.step()) {
                        tablesAndViews.add(cursor.getText(0));
                    }
                } catch (Throwable th) {
                    // On failure the cursor is closed with the original error attached and that
                    // error is rethrown; on success it is closed once below.
                    try {
                        throw th;
                    } finally {
                        Preconditions2.closeFinally(cursor, th);
                    }
                }
                Preconditions2.closeFinally(cursor, null);
                List<String> triggerNames = InvocationInterceptor.build(tablesAndViews);
                for (String name : triggerNames) {
                    // Only triggers whose names begin with room_fts_content_sync_ are dropped;
                    // every other trigger stays.
                    if (StringContainsKt.startsWith(name, "room_fts_content_sync_", false)) {
                        DispatcherProvider.execSql(db, "DROP TRIGGER IF EXISTS ".concat(name));
                    }
                }
            }

            @Override
            public void onPostMigrate(final DatabaseHandle db) {
            }

            @Override
            public SchemaValidationResult onValidateSchema(final DatabaseHandle db) {
                final HashMap<String, TableColumn> _columnsPANote = new HashMap<String, TableColumn>(7);
                // Expected shape of PA_NOTE. It must agree column for column with the CREATE
                // statement, with no foreign keys or indices.
                _columnsPANote.put("id", new TableColumn(1, 1, "id", "INTEGER", null, false));
                _columnsPANote.put("firstCloumn", new TableColumn(0, 1, "firstCloumn", "TEXT", null, false));
                _columnsPANote.put("secondCloumn", new TableColumn(0, 1, "secondCloumn", "TEXT", null, false));
                _columnsPANote.put("thirdCloumn", new TableColumn(0, 1, "thirdCloumn", "TEXT", null, false));
                _columnsPANote.put("fourCloumn", new TableColumn(0, 1, "fourCloumn", "TEXT", null, false));
                _columnsPANote.put("fiveCloumn", new TableColumn(0, 1, "fiveCloumn", "TEXT", null, false));
                _columnsPANote.put("status", new TableColumn(0, 1, "status", "INTEGER", null, false));
                final HashSet _foreignKeysPANote = new HashSet(0);
                final HashSet _indicesPANote = new HashSet(0);
                final TableSchema _infoPANote = new TableSchema("PA_NOTE", _columnsPANote, _foreignKeysPANote, _indicesPANote);
                final TableSchema _existingPANote = TableSchema.read(db, "PA_NOTE");
                // On mismatch the failed result carries both the expected and the found schema,
                // and CUSTOMER is not checked.
                if (!_infoPANote.equals(_existingPANote)) {
                    return new SchemaValidationResult("PA_NOTE(com.at.skysdk.bean.db.TcNote).\n"
                            + " Expected:\n" + _infoPANote + "\n"
                            + " Found:\n" + _existingPANote, false);
                }
                final HashMap<String, TableColumn> _columnsCUSTOMER = new HashMap<String, TableColumn>(2);
                _columnsCUSTOMER.put("id", new TableColumn(1, 1, "id", "INTEGER", null, false));
                _columnsCUSTOMER.put("name", new TableColumn(0, 1, "name", "TEXT", null, false));
                final HashSet _foreignKeysCUSTOMER = new HashSet(0);
                final HashSet _indicesCUSTOMER = new HashSet(0);
                final TableSchema _infoCUSTOMER = new TableSchema("CUSTOMER", _columnsCUSTOMER, _foreignKeysCUSTOMER, _indicesCUSTOMER);
                final TableSchema _existingCUSTOMER = TableSchema.read(db, "CUSTOMER");
                if (!_infoCUSTOMER.equals(_existingCUSTOMER)) {
                    return new SchemaValidationResult("CUSTOMER(com.at.skysdk.bean.db.DeviceUser).\n"
                            + " Expected:\n" + _infoCUSTOMER + "\n"
                            + " Found:\n" + _existingCUSTOMER, false);
                }
                // Reached only when both tables match.
                return new SchemaValidationResult(null, true);
            }
        };
        return _openDelegate;
    }

    @Override
    public TableInvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so exactly the two named tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new TableInvalidationTracker(this, _shadowTablesMap, _viewTables, "PA_NOTE","CUSTOMER");
    }

    @Override
    public void clearAllTables() {
        // Clears both entity tables; room_master_table is not listed, so the schema hash survives.
        super.performClear(false, "PA_NOTE","CUSTOMER");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps each DAO to the converters it reports needing.
        _typeConvertersMap.put(TcNoteDao.class, TcNoteDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DeviceUserDao.class, DeviceUserDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared.
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Object> getAutoMigrations(
            final Map<Class<Object>, Object> autoMigrationSpecs) {
        // No auto-migrations, so the list is always empty.
        final List<Object> _autoMigrations = new ArrayList<Object>();
        return _autoMigrations;
    }

    @Override
    public TcNoteDao tcNoteDao() {
        // The volatile read lets the common path skip the lock. The second null check under the
        // lock keeps two threads from each building a DAO.
        if (_tcNoteDao != null) {
            return _tcNoteDao;
        } else {
            synchronized(this) {
                if(_tcNoteDao == null) {
                    _tcNoteDao = new TcNoteDao_Impl(this);
                }
                return _tcNoteDao;
            }
        }
    }

    @Override
    public DeviceUserDao deviceUserDao() {
        // Same double-checked lazy creation as tcNoteDao.
        if (_deviceUserDao != null) {
            return _deviceUserDao;
        } else {
            synchronized(this) {
                if(_deviceUserDao == null) {
                    _deviceUserDao = new DeviceUserDao_Impl(this);
                }
                return _deviceUserDao;
            }
        }
    }
}
