/*
 * Implements AppDatabase at schema version 1 over the PA_NOTE and CUSTOMER tables.
 * createOpenDelegate supplies the callbacks used when the file is opened: it creates or drops both
 * tables, clears leftover FTS sync triggers before a migration, checks the live schema against the
 * expected one, and starts the invalidation tracker once the database is open. The schema check,
 * the tracker, clearAllTables and the DAOs all use the same two table names, so a new table has to
 * be added in each place. Each DAO is built lazily, once per database instance.
 */
package com.at.skysdk.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.text.StringsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the unlocked null check in deviceUserDao sees a fully built DAO written by
    // another thread.
    private volatile DeviceUserDao _deviceUserDao;

    private volatile TcNoteDao _tcNoteDao;

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // Version 1; the second string is the same hash that createAllTables writes into
        // room_master_table.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "93924f0816bb3c144a69c062d66526e1", "21efa3e7f9d93007a15bcc3a66190def") {
            @Override
            public void createAllTables(final SQLiteConnection db) {
                // Every column except id is nullable; inserting a NULL id lets SQLite assign the
                // next AUTOINCREMENT value.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `PA_NOTE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `firstCloumn` TEXT, `secondCloumn` TEXT, `thirdCloumn` TEXT, `fourCloumn` TEXT, `fiveCloumn` TEXT, `status` INTEGER)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `CUSTOMER` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, so recreating the tables overwrites the
                // stored hash instead of adding a second row.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93924f0816bb3c144a69c062d66526e1')");
            }

            @Override
            public void dropAllTables(final SQLiteConnection db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `PA_NOTE`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `CUSTOMER`");
            }

            @Override
            public void onCreate(final SQLiteConnection db) {
            }

            @Override
            public void onOpen(final SQLiteConnection db) {
                // Sets up the invalidation tracker on this connection each time the database
                // opens.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(final SQLiteConnection db) {
                // Drop leftover FTS content sync triggers before migrating
                List<String> tablesAndViews = new ArrayList<String>();
                // Trigger names are collected first and the statement is closed before any DROP
                // runs, so sqlite_master is not changed while it is being read.
                SQLiteStatement cursor = db.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.step()) {
                        tablesAndViews.add(cursor.getText(0));
                    }
                } catch (Throwable th) {
                    // On failure the statement is closed with the original error attached, and
                    // that error then propagates; the later close is reached only on success.
                    try {
                        throw th;
                    } finally {
                        AutoCloseableKt.closeFinally(cursor, th);
                    }
                }
                AutoCloseableKt.closeFinally(cursor, null);
                List<String> triggerNames = tablesAndViews;
                for (String name : triggerNames) {
                    // Case-sensitive prefix match (ignoreCase is false); triggers with any other
                    // name are kept.
                    if (StringsKt.startsWith(name, "room_fts_content_sync_", false)) {
                        SQLite.execSQL(db, "DROP TRIGGER IF EXISTS ".concat(name));
                    }
                }
            }

            @Override
            public void onPostMigrate(final SQLiteConnection db) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
                final HashMap<String, TableInfo.Column> _columnsPANote = new HashMap<String, TableInfo.Column>(7);
                // Arguments: name, type, not-null false, primary-key position (1 for id, 0 for
                // every other column), no default, and a trailing flag shared by all columns. All
                // of these must equal what TableInfo.read finds.
                _columnsPANote.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPANote.put("firstCloumn", new TableInfo.Column("firstCloumn", "TEXT", false, 0, null, 1));
                _columnsPANote.put("secondCloumn", new TableInfo.Column("secondCloumn", "TEXT", false, 0, null, 1));
                _columnsPANote.put("thirdCloumn", new TableInfo.Column("thirdCloumn", "TEXT", false, 0, null, 1));
                _columnsPANote.put("fourCloumn", new TableInfo.Column("fourCloumn", "TEXT", false, 0, null, 1));
                _columnsPANote.put("fiveCloumn", new TableInfo.Column("fiveCloumn", "TEXT", false, 0, null, 1));
                _columnsPANote.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysPANote = new HashSet(0);
                final HashSet _indicesPANote = new HashSet(0);
                final TableInfo _infoPANote = new TableInfo("PA_NOTE", _columnsPANote, _foreignKeysPANote, _indicesPANote);
                final TableInfo _existingPANote = TableInfo.read(db, "PA_NOTE");
                // Returns at the first mismatch with both descriptions, so CUSTOMER is not
                // examined when PA_NOTE differs.
                if (!_infoPANote.equals(_existingPANote)) {
                    return new RoomOpenDelegate.ValidationResult(false, "PA_NOTE(com.at.skysdk.bean.db.TcNote).\n"
                            + " Expected:\n" + _infoPANote + "\n"
                            + " Found:\n" + _existingPANote);
                }
                final HashMap<String, TableInfo.Column> _columnsCUSTOMER = new HashMap<String, TableInfo.Column>(2);
                _columnsCUSTOMER.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsCUSTOMER.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysCUSTOMER = new HashSet(0);
                final HashSet _indicesCUSTOMER = new HashSet(0);
                final TableInfo _infoCUSTOMER = new TableInfo("CUSTOMER", _columnsCUSTOMER, _foreignKeysCUSTOMER, _indicesCUSTOMER);
                final TableInfo _existingCUSTOMER = TableInfo.read(db, "CUSTOMER");
                if (!_infoCUSTOMER.equals(_existingCUSTOMER)) {
                    return new RoomOpenDelegate.ValidationResult(false, "CUSTOMER(com.at.skysdk.bean.db.DeviceUser).\n"
                            + " Expected:\n" + _infoCUSTOMER + "\n"
                            + " Found:\n" + _existingCUSTOMER);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only the two named tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PA_NOTE","CUSTOMER");
    }

    @Override
    public void clearAllTables() {
        // false states that neither table has foreign keys, matching the empty foreign key sets
        // checked in onValidateSchema.
        super.performClear(false, "PA_NOTE","CUSTOMER");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by DAO interface; each list comes from that DAO implementation's
        // getRequiredConverters.
        _typeConvertersMap.put(TcNoteDao.class, TcNoteDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DeviceUserDao.class, DeviceUserDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so no auto-migration specs are required.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public TcNoteDao tcNoteDao() {
        // Skips the lock once the DAO is built; the second check inside the lock stops two threads
        // from each creating a TcNoteDao_Impl.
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
        // Same double-checked pattern as tcNoteDao, over the volatile _deviceUserDao field.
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
