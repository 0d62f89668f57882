/*
 * Cursor factory that binds a query's arguments onto the SQLiteQuery before wrapping it in an
 * SQLiteCursor; kind says what target holds.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Objects;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int kind;
    public final Object target;

    public QueryCursorFactory(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Cursor newCursor(final SQLiteDatabase db, final SQLiteCursorDriver masterQuery, final String editTable, final SQLiteQuery query) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            // Any kind other than 0 treats target as a QueryHolder and binds through its query
            // field.
            default: {
                ((QueryHolder) target).query.bindTo(new SQLiteProgramWrapper(Objects.requireNonNull(query)));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
            // Kind 0 treats target itself as the SupportSQLiteQuery to bind.
            case 0: {
                ((SupportSQLiteQuery) target).bindTo(new SQLiteProgramWrapper(Objects.requireNonNull(query)));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        }
    }
}
