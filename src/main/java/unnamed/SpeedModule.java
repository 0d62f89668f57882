package unnamed;

import android.app.Application;

/**
 * The speed module: its service (/speed/service, SpeedServiceImpl) is started with the
 * application, the router giving it the app context, so the screen-on credential check and the
 * underlying-network watch it registers run from the start.
 */
public final class SpeedModule implements AppModule {
    @Override
    public void attach(Application application) {
        SpeedServiceHolder.getSpeedService();
    }
}
