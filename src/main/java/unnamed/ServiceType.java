/*
 * Kinds of service, mapped by getServiceClass to the VPNService or ProxyService class.
 */
package unnamed;

import com.altemex.arknetcore.ProxyService;
import com.altemex.arknetcore.VPNService;

public enum ServiceType {

    VPN,
    PROXY_ONLY;

    public final Class getServiceClass() {
        Class cls;
        int ordinal = ordinal();
        if (ordinal == 0) {
            cls = VPNService.class;
        } else if (ordinal == 1) {
            cls = ProxyService.class;
        } else {
            // The only constants have ordinals 0 and 1, so neither branch above is skipped in
            // practice.
            CoroutineErrors.unreachable();
            cls = null;
        }
        return cls;
    }
}
