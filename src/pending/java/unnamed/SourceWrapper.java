package unnamed;

public final class SourceWrapper implements PendingResultHolder {
    public final ConstantFlags source;

    public SourceWrapper(ConstantFlags source) {
        this.source = source;
    }

    /**
     * Never ready, although getResult still returns the wrapped source.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ConstantFlags getResult() {
        return this.source;
    }
}
