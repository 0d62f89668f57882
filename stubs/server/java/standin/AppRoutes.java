// Stand-in for the backend's start-up endpoints (communication domains, app initialization),
// answered from standin-data.json.
package standin;

/** GET /api/v1/communication-domains and GET /api/v1/app/initialization. */
final class AppRoutes {
    private AppRoutes() {
    }

    static void install(StandInServer server) {
        server.route("GET", "/api/v1/communication-domains", c -> server.data.get("communicationDomains"));
        server.route("GET", "/api/v1/app/initialization", c -> server.data.get("initialization"));
    }
}
