/*
 * When a click passes the guard, opens the version update screen through the router. Because there
 * is one shared INSTANCE, every view using it shares a single ClickGuard. If the router is not
 * initialized, the error is logged instead of navigating, so the click does nothing.
 */
package unnamed;

import android.view.View;

public final class VersionUpdateClickListener implements View.OnClickListener {
    public final ClickGuard clickGuard = new ClickGuard();
    public static final VersionUpdateClickListener INSTANCE = new VersionUpdateClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.clickGuard.allowClick()) {
            if (Router.initialized) {
                // Double-checked creation under the Router class lock means concurrent clicks
                // create only one instance.
                if (Router.instance == null) {
                    synchronized (Router.class) {
                        if (Router.instance == null) {
                            Router.instance = new Router();
                        }
                    }
                }
                RoutePostcard.navigateWithContext(Router.build("/mine/settings/version_update"), null, 3);
            } else {
                Logger2.error("Router::Init::Invoke init(context) first!");
            }
        }
    }
}
