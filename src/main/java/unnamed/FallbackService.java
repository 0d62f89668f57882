package unnamed;

import android.content.Context;

/** Told when a postcard's route is not found; none is registered in this app. */
public interface FallbackService extends RouteProvider {
    void onLost(Context context, RoutePostcard postcard);
}
