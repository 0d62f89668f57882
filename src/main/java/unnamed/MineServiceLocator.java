package unnamed;

import com.at.welnonix.export.mine.IMineService;

/** Hands out the mine module's IMineService from the router ("/mine/service"). */
public final class MineServiceLocator {
    private MineServiceLocator() {
    }

    public static IMineService get() {
        Object service = RoutePostcard.navigateWithContext(Router.build("/mine/service"), null, 3);
        return (IMineService) service;
    }

    /** Other callers' names for {@link #get()}. */
    public static IMineService getInstance() {
        return get();
    }

    public static IMineService getService() {
        return get();
    }

    public static IMineService service() {
        return get();
    }
}
