/*
 * A closeable holder whose subclasses supply lookup, primary and secondary resources and an input
 * source.
 */
package unnamed;

import java.io.Closeable;

public abstract class ResourceHolder implements Closeable {

    public abstract ConnectivityChecker getLookup();

    public abstract ConnectivityChecker getPrimary();

    public abstract ResourceItem getSecondary();

    public abstract InputStreamSource getSource();
}
