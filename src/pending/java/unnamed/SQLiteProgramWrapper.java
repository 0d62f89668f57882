/*
 * Forwards each BindableProgram call to the wrapped SQLiteProgram unchanged, so index values are
 * SQLite's 1-based parameter positions. close closes the underlying statement.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SQLiteProgramWrapper implements BindableProgram {

    public final SQLiteProgram statement;

    @Override
    public final void bindBlob(int index, byte[] bytes) {
        // A null blob or string throws NullPointerException before it reaches SQLite; bindNull
        // binds a null.
        bytes.getClass();
        this.statement.bindBlob(index, bytes);
    }

    @Override
    public final void bindDouble(int index, double d) {
        this.statement.bindDouble(index, d);
    }

    @Override
    public final void bindLong(int index, long j) {
        this.statement.bindLong(index, j);
    }

    @Override
    public final void bindNull(int index) {
        this.statement.bindNull(index);
    }

    @Override
    public final void bindString(int index, String value) {
        value.getClass();
        this.statement.bindString(index, value);
    }

    @Override
    public final void close() {
        this.statement.close();
    }

    public SQLiteProgramWrapper(SQLiteProgram statement) {
        // A null statement is rejected at construction.
        statement.getClass();
        this.statement = statement;
    }
}
