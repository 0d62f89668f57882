package unnamed;

import android.content.Context;

/**
 * Hands the application's Context to HttpClientFactory, which then checks connectivity before
 * each request.
 */
public final class NetworkListener {
    public final Context context;

    public NetworkListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NetworkListener && ((NetworkListener) other).context == context;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(context);
    }
}
