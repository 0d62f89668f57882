/*
 * Wraps a named holder for a LogSessionId, a type that exists only on API 31 and above; PRELOAD is
 * the shared named instance.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class AudioSessionHolder {
    public static final AudioSessionHolder PRELOAD;
    public final String name;
    public final ActionDispatcher sessionHolder;

    static {
        // This unnamed instance is created and discarded at class load.
        new AudioSessionHolder("");
        PRELOAD = new AudioSessionHolder("preload");
    }

    public AudioSessionHolder(String name) {
        this.name = name;
        ActionDispatcher holder;
        if (Build.VERSION.SDK_INT < 31) {
            holder = null;
        }
        else {
            holder = new ActionDispatcher(1);
            holder.target = LogSessionId.LOG_SESSION_ID_NONE;
        }
        this.sessionHolder = holder;
    }

    public final synchronized LogSessionId getLogSessionId() {
        ActionDispatcher holder = this.sessionHolder;
        // Below API 31 sessionHolder is null, so this call throws NullPointerException; callers
        // must check the SDK level first.
        holder.getClass();
        return (LogSessionId) holder.target;
    }
}
