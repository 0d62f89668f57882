/*
 * Chooses the statement class for a SQL string. Text whose first keyword starts with PRA, SEL or
 * WIT becomes a QueryStatement with empty binding arrays, and everything else becomes an
 * UpdateStatement, both bound to the same database. The keyword is found by scanning an
 * upper-cased, trimmed copy past whitespace and comments, while each statement receives the
 * unchanged sql. close closes the underlying database.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;
import java.util.Locale;

public final class SqlStatementFactory implements DatabaseHandle {
    public final SupportSQLiteDatabase database;

    public SqlStatementFactory(SupportSQLiteDatabase database) {
        database.getClass();
        this.database = database;
    }

    @Override // unnamed.DatabaseHandle
    public final SqlStatement createStatement(String sql) {
        sql.getClass();
        SupportSQLiteDatabase database = this.database;
        database.getClass();
        // Upper-casing with Locale.ROOT keeps the keyword match independent of the device locale.
        String upperCase = StringUtils.trim(sql).toString().toUpperCase(Locale.ROOT);
        upperCase.getClass();
        // The scan stops two short of the end, so any start found leaves room for three letters;
        // input shorter than three characters never gets a start and becomes an UpdateStatement.
        int length = upperCase.length() - 2;
        int start = -1;
        // Skip leading whitespace and SQL comments to find the first keyword
        if (length >= 0) {
            int pos = 0;
            scan:
            while (pos < length) {
                char charAt = upperCase.charAt(pos);
                // Characters that compareInts does not rank above 32, the space code, are skipped
                // as whitespace.
                if (CommonUtils.compareInts(charAt, 32) > 0) {
                    if (charAt != '-') {
                        if (charAt == '/') {
                            int end = pos + 1;
                            if (upperCase.charAt(end) == '*') {
                                int next;
                                do {
                                    end++;
                                    end = StringUtils.indexOf(upperCase, '*', end, 4);
                                    if (end < 0) {
                                        // An unclosed block comment leaves start at -1.
                                        break scan;
                                    }
                                    next = end + 1;
                                } while (next < length && upperCase.charAt(next) != '/');
                                pos = end + 2;
                                continue;
                            }
                        }
                        start = pos;
                        break;
                    }
                    // A lone dash is itself the first keyword character; a double dash skips to
                    // the newline, and if there is none start stays -1.
                    if (upperCase.charAt(pos + 1) != '-') {
                        start = pos;
                        break;
                    }
                    pos = StringUtils.indexOf(upperCase, '\n', pos + 2, 4);
                    if (pos < 0) {
                        break;
                    }
                }
                pos++;
            }
        }
        String substring = (start < 0 || start > upperCase.length()) ? null : upperCase.substring(start, Math.min(start + 3, upperCase.length()));
        if (substring != null) {
            // Switching on hashCode narrows the candidates, and equals confirms the match.
            switch (substring.hashCode()) {
                case 79487:
                    if (substring.equals("PRA")) {
                        QueryStatement statement = new QueryStatement(database, sql);
                        statement.bindingTypes = new int[0];
                        statement.longBindings = new long[0];
                        statement.doubleBindings = new double[0];
                        statement.stringBindings = new String[0];
                        statement.blobBindings = new byte[0][];
                        return statement;
                    }
                    break;
                case 81978:
                    if (substring.equals("SEL")) {
                        QueryStatement statement2 = new QueryStatement(database, sql);
                        statement2.bindingTypes = new int[0];
                        statement2.longBindings = new long[0];
                        statement2.doubleBindings = new double[0];
                        statement2.stringBindings = new String[0];
                        statement2.blobBindings = new byte[0][];
                        return statement2;
                    }
                    break;
                case 85954:
                    if (substring.equals("WIT")) {
                        QueryStatement statement3 = new QueryStatement(database, sql);
                        statement3.bindingTypes = new int[0];
                        statement3.longBindings = new long[0];
                        statement3.doubleBindings = new double[0];
                        statement3.stringBindings = new String[0];
                        statement3.blobBindings = new byte[0][];
                        return statement3;
                    }
                    break;
            }
        }
        return new UpdateStatement(database, sql);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.database.close();
    }
}
