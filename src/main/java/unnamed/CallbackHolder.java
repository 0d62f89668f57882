package unnamed;

/**
 * Holds the page listener a WebViewUrlCallback reports to; it may be unset.
 */
public final class CallbackHolder {
    public PageLoadListener listener;
}
