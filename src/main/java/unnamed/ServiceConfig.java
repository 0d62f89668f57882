package unnamed;

import welnonix.mobile.Profile;

/**
 * What the core service runs: the profile, the kind of service (VPN or proxy only), the screen a
 * notification opens, and the core's log level.
 */
public final class ServiceConfig {
    public final Profile profile;
    public final ServiceType type;
    public final ContentTarget launchTarget;
    public final String logLevel;

    public ServiceConfig(Profile profile, ServiceType type, ContentTarget launchTarget) {
        this.profile = profile;
        this.type = type;
        this.launchTarget = launchTarget;
        this.logLevel = "info";
    }
}
