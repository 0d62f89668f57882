package unnamed;

/** Holds the switch ArkApplication turns off at start (members are added as their callers come in). */
public final class RegexUtils {
    public static volatile boolean enabled = true;

    private RegexUtils() {
    }

    /** Runs callback on each change of the login while activity lives (the mine tab's refresh). */
    public static EventSubscription subscribe(androidx.fragment.app.FragmentActivity activity, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        return EventSubscription.onLoginChange(activity, callback);
    }

    public static void unsubscribe(EventSubscription subscription) {
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
