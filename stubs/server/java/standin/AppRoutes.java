// Stand-in for the backend's start-up endpoints (communication domains, app initialization),
// answered from standin-data.json (the splash ad from AdRoutes' table).
package standin;

/** GET /api/v1/communication-domains and GET /api/v1/app/initialization. */
final class AppRoutes {
    private AppRoutes() {
    }

    static void install(StandInServer server) {
        server.route("GET", "/api/v1/communication-domains", c -> server.data.get("communicationDomains"));
        server.route("GET", "/api/v1/app/initialization", c -> {
            // The splash ad comes from the ad table (AdRoutes), in the initialization's splashAd.
            @SuppressWarnings("unchecked")
            java.util.Map<String, Object> init = new java.util.LinkedHashMap<>((java.util.Map<String, Object>) server.data.get("initialization"));
            java.util.Map<String, Object> splash = AdRoutes.splashAd(c);
            if (splash != null) {
                init.put("splashAd", splash);
            }
            return init;
        });
    }
}
