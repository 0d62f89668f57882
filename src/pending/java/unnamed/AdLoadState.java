package unnamed;

import com.at.welnonix.export.marketing.entity.AdItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loading is atomic so it supports compare-and-set. The other fields are volatile so writes are
 * seen across threads.
 */
public final class AdLoadState {
    public final AdRepository loader;
    public final AtomicBoolean loading;
    public volatile boolean loaded;
    public volatile boolean failed;
    public volatile AdItem adItem;
    public volatile String placementId;
    public ActionHandler2 callback;
    public AdLoadState(AdRepository loader) {
        this.loader = loader;
        this.loading = new AtomicBoolean(false);
    }
}
