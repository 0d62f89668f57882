package unnamed;

import android.content.Context;

/** A service the router hands out by path or interface; created once and initialised with the app context. */
public interface RouteProvider {
    void init(Context context);
}
