package unnamed;

/**
 * Told when the page a WebViewUrlCallback waits for has been drawn.
 */
public interface PageLoadListener {
    void onPageVisible(String url);
}
