/*
 * Adapts a fixed NodeList to Flags: it always reports not ready and returns the wrapped list as
 * its result.
 */
package unnamed;

public final class SourceWrapper implements Flags {
    public final kotlinx.coroutines.NodeList source;

    public SourceWrapper(kotlinx.coroutines.NodeList source) {
        this.source = source;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public kotlinx.coroutines.NodeList getResult() {
        return this.source;
    }
}
