/*
 * Runs checkState before each delegated call. checkState reads the recycled flag on the shared
 * PreparedStatementHolder and compares the calling thread with the one recorded when this wrapper
 * was built. A wrapper must therefore be created on the thread that will use it. Once the holder
 * marks its statement recycled, every method fails, close included.
 */
package unnamed;

/**
 * A {@link SqliteStatement} wrapper that rejects use after the statement was recycled
 * or from a thread other than the one that created it.
 */
public final class SafeStatement implements SqliteStatement {

    public final PreparedStatementHolder statementHolder;
    public final SqliteStatement delegate;
    /**
     * Captured in this wrapper's constructor, not when the delegate was made.
     */
    public final long ownerThreadId;

    public SafeStatement(PreparedStatementHolder statementHolder, SqliteStatement delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }

        this.statementHolder = statementHolder;
        this.delegate = delegate;
        this.ownerThreadId = ThreadUtils.currentThreadId();
    }

    private void checkState() {
        // Checked on each call, so recycling through the holder takes effect at the next call to
        // any method.
        if (statementHolder.recycled.get()) {
            DispatcherProvider.throwMisuse(21, "Statement is recycled");
            throw null;
        }
        if (ownerThreadId != ThreadUtils.currentThreadId()) {
            DispatcherProvider.throwMisuse(21, "Attempted to use statement on a different thread");
            throw null;
        }
    }

    @Override
    public void bindLong(int index, long value) {
        checkState();
        delegate.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        checkState();
        delegate.bindNull(index);
    }

    @Override
    public void bindText(int index, String value) {
        // The null check runs before checkState, so a null value fails with NullPointerException
        // even on a recycled or foreign-thread statement.
        if (value == null) {
            throw new NullPointerException("value");
        }
        checkState();
        delegate.bindText(index, value);
    }

    @Override
    public void close() {
        checkState();
        delegate.close();
    }

    @Override
    public int getColumnCount() {
        checkState();
        return delegate.getColumnCount();
    }

    @Override
    public String getColumnName(int index) {
        checkState();
        return delegate.getColumnName(index);
    }

    @Override
    public boolean getBoolean() {
        // Reads column 0 as a long through getLong, so it gets the same checks; any nonzero value,
        // such as 2, is true.
        return getLong(0) != 0;
    }

    @Override
    public long getLong(int columnIndex) {
        checkState();
        return delegate.getLong(columnIndex);
    }

    @Override
    public String getText(int columnIndex) {
        checkState();
        return delegate.getText(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        checkState();
        return delegate.isNull(columnIndex);
    }

    @Override
    public void reset() {
        checkState();
        delegate.reset();
    }

    @Override
    public boolean step() {
        checkState();
        return delegate.step();
    }
}
