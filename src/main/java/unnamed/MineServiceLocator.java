package unnamed;

import com.at.welnonix.export.mine.IMineService;

/** The mine module's service, through the router's lookup by interface (null until its module is in). */
public final class MineServiceLocator {
    private MineServiceLocator() {
    }

    public static IMineService get() {
        return (IMineService) Router.getService(IMineService.class);
    }

    /**
     * Logged in as the mine service knows it; until that module is in, as the signed-in user id
     * the log-in flow sets (QuickLogin) says.
     */
    public static boolean isLoggedIn() {
        IMineService service = get();
        if (service != null) {
            return service.isLoggedIn();
        }
        return !QuickLogin.getUserId().trim().isEmpty();
    }
}
