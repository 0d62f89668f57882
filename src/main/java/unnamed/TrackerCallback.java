/*
 * Two unrelated shapes, chosen by constructor. The first keeps a context and builds an
 * AptabaseTracker that points back to this object, leaving the view fields null. The second only
 * holds four views and leaves context and tracker null.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The upload manager: the application context and the tracker that posts the events. Kind 3: the
 * binding of activity_proxy_config_viewer (ProxyConfigViewerActivity).
 */
public final class TrackerCallback {
    public static TrackerCallback instance;
    public final Object context;
    /**
     * Starts empty in both shapes.
     */
    public final Object state = new AtomicReference<AptabaseTracker>();
    public final Object tracker;
    public final Object root;
    public final Object rvProxyConfig;
    public final Object toolbar;
    public final Object tvConfigEmpty;

    public TrackerCallback(Context context, int kind) {
        // Falls back to the given context when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AptabaseTracker aptabaseTracker = new AptabaseTracker();
        aptabaseTracker.context = (Context) this.context;
        // The tracker and this object refer to each other.
        aptabaseTracker.callback = this;
        this.tracker = aptabaseTracker;
        this.root = null;
        this.rvProxyConfig = null;
        this.toolbar = null;
        this.tvConfigEmpty = null;
    }

    public TrackerCallback(LinearLayout root, RecyclerView rvProxyConfig, Toolbar toolbar, TextView tvConfigEmpty, int kind) {
        // Callers must know which constructor built an instance before they read context or
        // tracker, or the view fields.
        this.context = null;
        this.tracker = null;
        this.root = root;
        this.rvProxyConfig = rvProxyConfig;
        this.toolbar = toolbar;
        this.tvConfigEmpty = tvConfigEmpty;
    }
}
