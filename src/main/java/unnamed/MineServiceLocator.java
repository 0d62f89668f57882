package unnamed;

import com.at.welnonix.export.mine.IMineService;

/** The mine module's service, through the router's lookup by interface (null until its module is in). */
public final class MineServiceLocator {
    private MineServiceLocator() {
    }

    public static IMineService get() {
        return (IMineService) Router.getService(IMineService.class);
    }

    /** Logged in as the mine service knows it; without the service nobody is. */
    public static boolean isLoggedIn() {
        IMineService service = get();
        return service != null && service.isLoggedIn();
    }
}
