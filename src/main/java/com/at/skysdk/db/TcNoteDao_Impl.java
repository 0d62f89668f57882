/*
 * Implements TcNoteDao over the PA_NOTE table using raw SQLite statements. Each public method
 * hands a lambda to DBUtil.performBlocking on the shared AppDatabase. Reads run read-only and
 * outside a transaction; writes run writable inside a transaction. The lambda calls a static task
 * bridge, which calls a private impl that prepares, binds, steps and closes one statement. Inserts
 * share a single EntityInsertAdapter built in the constructor, and rows read back are mapped
 * column by column into new TcNote objects, with SQL NULL becoming Java null.
 */
package com.at.skysdk.db;

import com.at.skysdk.bean.db.TcNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import unnamed.ActionHandler4;

public final class TcNoteDao_Impl implements TcNoteDao {
    private final AppDatabase db;
    /**
     * Built once per DAO and reused for every insert; its column list and its bind indexes must
     * stay in the same order.
     */
    private final EntityInsertAdapter<TcNote> insertAdapter;

    public TcNoteDao_Impl(AppDatabase appDatabase) {
        this.db = appDatabase;
        this.insertAdapter = new EntityInsertAdapter<TcNote>() {
            @Override
            public String createQuery() {
                // The seven placeholders map in order to the seven listed columns; OR ABORT makes
                // a constraint conflict fail the statement with an error instead of replacing or
                // skipping the row.
                return "INSERT OR ABORT INTO `PA_NOTE` (`id`,`firstCloumn`,`secondCloumn`,`thirdCloumn`,`fourCloumn`,`fiveCloumn`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement sqliteStatement, TcNote cell) {
                // Each nullable getter is tested first because bindLong takes a primitive and
                // bindText takes non-null text; a null field is stored as SQL NULL at the same
                // 1-based index.
                if (cell.getId() == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindLong(1, cell.getId().longValue());
                }
                if (cell.getFirstCloumn() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindText(2, cell.getFirstCloumn());
                }
                if (cell.getSecondCloumn() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindText(3, cell.getSecondCloumn());
                }
                if (cell.getThirdCloumn() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindText(4, cell.getThirdCloumn());
                }
                if (cell.getFourCloumn() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindText(5, cell.getFourCloumn());
                }
                if (cell.getFiveCloumn() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindText(6, cell.getFiveCloumn());
                }
                if (cell.getStatus() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    // Status is widened from Integer to long, since the statement binds integers
                    // only as long.
                    sqliteStatement.bindLong(7, (long) cell.getStatus().intValue());
                }
            }

        };
    }

    /**
     * Static bridges let the lambdas passed to performBlocking reach the private impls; the two
     * insert bridges also take the DAO instance because the insert adapter is an instance field.
     */
    public static Object updateStatusByIdsTask(String str, int i, List list, SQLiteConnection databaseHandle) {
        return updateStatusByIdsImpl(str, i, list, databaseHandle);
    }

    public static Object deleteByIdsTask(String str, List list, SQLiteConnection databaseHandle) {
        return deleteByIdsImpl(str, list, databaseHandle);
    }

    public static Object insertListTask(TcNoteDao_Impl impl, List list, SQLiteConnection databaseHandle) {
        return impl.insertListImpl(list, databaseHandle);
    }

    public static List loadAllTask(SQLiteConnection databaseHandle) throws Exception {
        return loadAllImpl(databaseHandle);
    }

    public static Object deleteByStatusTask(int i, SQLiteConnection databaseHandle) {
        return deleteByStatusImpl(i, databaseHandle);
    }

    public static Integer updateStatusTask(int i, int i2, SQLiteConnection databaseHandle) {
        return updateStatusImpl(i, i2, databaseHandle);
    }

    /**
     * Reports no type converters, as every column maps directly to Long, String or Integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public static Object insertTask(TcNoteDao_Impl impl, TcNote cell, SQLiteConnection databaseHandle) {
        return impl.insertImpl(cell, databaseHandle);
    }

    public static List queryNotesByStatusTask(int i, SQLiteConnection databaseHandle) {
        return getNotesByStatusImpl(i, databaseHandle);
    }

    /**
     * Expects str to hold one placeholder per list element, as deleteByIds builds it; elements
     * bind from index 1 upward in list order, and a null element binds SQL NULL. A null list binds
     * NULL to the single placeholder built for it, and id IN (NULL) matches no row.
     */
    private static Object deleteByIdsImpl(String str, List list, SQLiteConnection databaseHandle) {
        try {
            String str2 = str;
            SQLiteStatement sqliteStatement = databaseHandle.prepare(str2);
            try {
                int i = 1;
                if (list == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Long l = (Long) it.next();
                        if (l == null) {
                            sqliteStatement.bindNull(i);
                        } else {
                            sqliteStatement.bindLong(i, l.longValue());
                        }
                        i++;
                    }
                }
                // A DELETE yields no rows, so one step runs it to completion; null is returned
                // only because the block must return a value and the DAO method is void.
                sqliteStatement.step();
                return null;
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                sqliteStatement.close();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves unchanged, so the caller of performBlocking sees
            // the original exception rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    private static Object deleteByStatusImpl(int i, SQLiteConnection databaseHandle) {
        try {
            SQLiteStatement compileStatement = databaseHandle.prepare("DELETE FROM PA_NOTE WHERE status = ?");
            try {
                compileStatement.bindLong(1, (long) i);
                compileStatement.step();
                return null;
            } finally {
                compileStatement.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every column index is looked up by name once before stepping, so a missing column throws
     * before any row is read. Each step then fills a fresh TcNote, and no matching rows yields an
     * empty list, never null.
     */
    private static List getNotesByStatusImpl(int i, SQLiteConnection databaseHandle) {
        try {
            SQLiteStatement compileStatement = databaseHandle.prepare("SELECT * FROM PA_NOTE WHERE status = ?");
            try {
                compileStatement.bindLong(1, (long) i);
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "firstCloumn");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "secondCloumn");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "thirdCloumn");
                int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "fourCloumn");
                int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "fiveCloumn");
                int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
                ArrayList arrayList = new ArrayList();
                while (compileStatement.step()) {
                    TcNote cell = new TcNote();
                    cell.setId(compileStatement.isNull(columnIndex) ? null : Long.valueOf(compileStatement.getLong(columnIndex)));
                    cell.setFirstCloumn(compileStatement.isNull(columnIndex2) ? null : compileStatement.getText(columnIndex2));
                    cell.setSecondCloumn(compileStatement.isNull(columnIndex3) ? null : compileStatement.getText(columnIndex3));
                    cell.setThirdCloumn(compileStatement.isNull(columnIndex4) ? null : compileStatement.getText(columnIndex4));
                    cell.setFourCloumn(compileStatement.isNull(columnIndex5) ? null : compileStatement.getText(columnIndex5));
                    cell.setFiveCloumn(compileStatement.isNull(columnIndex6) ? null : compileStatement.getText(columnIndex6));
                    // The stored integer is read as long and narrowed to int, so a value outside
                    // the int range would wrap.
                    cell.setStatus(compileStatement.isNull(columnIndex7) ? null : Integer.valueOf((int) compileStatement.getLong(columnIndex7)));
                    arrayList.add(cell);
                }
                return arrayList;
            } finally {
                compileStatement.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null only so the call fits the value-returning block that performBlocking expects.
     */
    private Object insertImpl(TcNote cell, SQLiteConnection databaseHandle) {
        this.insertAdapter.insert(databaseHandle, cell);
        return null;
    }

    private Object insertListImpl(List list, SQLiteConnection databaseHandle) {
        this.insertAdapter.insert(databaseHandle, list);
        return null;
    }

    /**
     * Unlike the other impls, this one declares throws Exception instead of rethrowing through
     * sneakyThrow; its row mapping is the same as getNotesByStatusImpl.
     */
    private static List loadAllImpl(SQLiteConnection databaseHandle) throws Exception {
        SQLiteStatement compileStatement = databaseHandle.prepare("SELECT * FROM PA_NOTE");
        try {
            int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "firstCloumn");
            int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "secondCloumn");
            int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "thirdCloumn");
            int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "fourCloumn");
            int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "fiveCloumn");
            int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            ArrayList arrayList = new ArrayList();
            while (compileStatement.step()) {
                TcNote cell = new TcNote();
                cell.setId(compileStatement.isNull(columnIndex) ? null : Long.valueOf(compileStatement.getLong(columnIndex)));
                cell.setFirstCloumn(compileStatement.isNull(columnIndex2) ? null : compileStatement.getText(columnIndex2));
                cell.setSecondCloumn(compileStatement.isNull(columnIndex3) ? null : compileStatement.getText(columnIndex3));
                cell.setThirdCloumn(compileStatement.isNull(columnIndex4) ? null : compileStatement.getText(columnIndex4));
                cell.setFourCloumn(compileStatement.isNull(columnIndex5) ? null : compileStatement.getText(columnIndex5));
                cell.setFiveCloumn(compileStatement.isNull(columnIndex6) ? null : compileStatement.getText(columnIndex6));
                cell.setStatus(compileStatement.isNull(columnIndex7) ? null : Integer.valueOf((int) compileStatement.getLong(columnIndex7)));
                arrayList.add(cell);
            }
            return arrayList;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Parameter i is the new status and i2 the old one. The count is read from the connection
     * right after the single step, so it reflects this UPDATE.
     */
    private static Integer updateStatusImpl(int i, int i2, SQLiteConnection databaseHandle) {
        try {
            SQLiteStatement compileStatement = databaseHandle.prepare("UPDATE PA_NOTE SET status = ? WHERE status = ?");
            try {
                compileStatement.bindLong(1, (long) i);
                compileStatement.bindLong(2, (long) i2);
                compileStatement.step();
                Integer changes = SQLiteConnectionUtil.getTotalChangedRows(databaseHandle);
                return changes;
            } finally {
                compileStatement.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Placeholder 1 holds the new status, so ids start at index 2. For ids [5, 9] and i = 3, str
     * is UPDATE PA_NOTE SET status = ? WHERE id IN (?,?), and the binds are 3 at index 1, 5 at 2
     * and 9 at 3.
     */
    private static Object updateStatusByIdsImpl(String str, int i, List list, SQLiteConnection databaseHandle) {
        try {
            String str2 = str;
            SQLiteStatement sqliteStatement = databaseHandle.prepare(str2);
            try {
                sqliteStatement.bindLong(1, (long) i);
                int i2 = 2;
                if (list == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Long l = (Long) it.next();
                        if (l == null) {
                            sqliteStatement.bindNull(i2);
                        } else {
                            sqliteStatement.bindLong(i2, l.longValue());
                        }
                        i2++;
                    }
                }
                sqliteStatement.step();
                return null;
            } finally {
                sqliteStatement.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void deleteByIds(List<Long> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM PA_NOTE WHERE id IN (");
        // A null list still gets one placeholder, which deleteByIdsImpl fills with NULL. An empty
        // list gives an empty IN list with nothing bound. For ids [5, 9] the loop emits ?,? so the
        // SQL ends in IN (?,?).
        int size = list == null ? 1 : list.size();
        for (int i = 0; i < size; i++) {
            sb.append("?");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        String sb2 = sb.toString();
        AppDatabase appDatabase = this.db;
        // The lambda captures both sb2 and list, so the placeholder count and the bound values
        // come from the same list; the delete runs writable inside a transaction.
        DBUtil.performBlocking(appDatabase, false, true, handle -> deleteByIdsTask(sb2, list, handle));
    }

    @Override
    public void deleteByStatus(int i) {
        AppDatabase appDatabase = this.db;
        DBUtil.performBlocking(appDatabase, false, true, handle -> deleteByStatusTask(i, handle));
    }

    @Override
    public List<TcNote> getNotesByStatus(int i) {
        AppDatabase appDatabase = this.db;
        // Read-only and outside a transaction; the raw List returned by the task is cast back to
        // List<TcNote>.
        return (List) DBUtil.performBlocking(appDatabase, true, false, handle -> queryNotesByStatusTask(i, handle));
    }

    @Override
    public void insert(TcNote cell) {
        AppDatabase appDatabase = this.db;
        // Passes this so the static bridge can reach the instance insert adapter.
        DBUtil.performBlocking(appDatabase, false, true, handle -> insertTask(this, cell, handle));
    }

    @Override
    public void insertList(List<TcNote> list) {
        AppDatabase appDatabase = this.db;
        // All elements go through the same adapter within a single transactional performBlocking
        // call.
        DBUtil.performBlocking(appDatabase, false, true, handle -> insertListTask(this, list, handle));
    }

    @Override
    public List<TcNote> loadAll() {
        // The block here is an ActionHandler4 instance rather than a lambda; like
        // getNotesByStatus, the call is read-only and outside a transaction.
        return (List) DBUtil.performBlocking(this.db, true, false, new ActionHandler4(24));
    }

    @Override
    public int updateStatus(int i, int i2) {
        // The arguments reach the task in reverse order, so updateStatus(i, i2) sets status to i2
        // wherever status equals i. For example, updateStatus(0, 1) moves every status-0 row to
        // status 1 and returns how many rows changed.
        return ((Integer) DBUtil.performBlocking(this.db, false, true, handle -> updateStatusTask(i2, i, handle))).intValue();
    }

    @Override
    public void updateStatusByIds(List<Long> list, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE PA_NOTE SET status = ? WHERE id IN (");
        // Uses the same placeholder scheme as deleteByIds, placed after the leading status
        // placeholder; a null list yields IN (?), which is then bound to NULL at index 2.
        int size = list == null ? 1 : list.size();
        for (int i2 = 0; i2 < size; i2++) {
            sb.append("?");
            if (i2 < size - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        String sb2 = sb.toString();
        AppDatabase appDatabase = this.db;
        // Captures the status i along with the SQL and list, so all bound values come from this
        // one call; it runs writable inside a transaction.
        DBUtil.performBlocking(appDatabase, false, true, handle -> updateStatusByIdsTask(sb2, i, list, handle));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the throw always happens. The
        // declared RuntimeException return exists only so callers can write throw sneakyThrow(...)
        // and satisfy flow analysis.
        throw (T) thrown;
    }
}
