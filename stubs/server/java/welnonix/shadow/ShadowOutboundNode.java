// Stand-in for the Go side of welnonix.mobile.OutboundNode (an outbound server of the Go VPN core,
// gomobile binding): a Robolectric shadow that keeps the fields.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.mobile.OutboundNode;

@Implements(OutboundNode.class)
public class ShadowOutboundNode {
    private String proxyType = "";
    private String serverHost = "";
    private String serverDomain = "";
    private long serverPort;
    private String password = "";
    private String security = "";
    private String tlsServerName = "";
    private String realityServerName = "";
    private String realityPublicKey = "";
    private String realityShortID = "";
    private String mode = "";

    /**
     * Hands out ShadowMobile's next counter value and allocates nothing on the Go side, unlike the
     * gomobile binding, so each node's values live only in this shadow.
     */
    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected String getProxyType() { return proxyType; }
    @Implementation protected void setProxyType(String v) { proxyType = v; }
    @Implementation protected String getServerHost() { return serverHost; }
    @Implementation protected void setServerHost(String v) { serverHost = v; }
    @Implementation protected String getServerDomain() { return serverDomain; }
    @Implementation protected void setServerDomain(String v) { serverDomain = v; }
    @Implementation protected long getServerPort() { return serverPort; }
    @Implementation protected void setServerPort(long v) { serverPort = v; }
    @Implementation protected String getPassword() { return password; }
    @Implementation protected void setPassword(String v) { password = v; }
    @Implementation protected String getSecurity() { return security; }
    @Implementation protected void setSecurity(String v) { security = v; }
    @Implementation protected String getTLSServerName() { return tlsServerName; }
    @Implementation protected void setTLSServerName(String v) { tlsServerName = v; }
    @Implementation protected String getRealityServerName() { return realityServerName; }
    @Implementation protected void setRealityServerName(String v) { realityServerName = v; }
    @Implementation protected String getRealityPublicKey() { return realityPublicKey; }
    @Implementation protected void setRealityPublicKey(String v) { realityPublicKey = v; }
    @Implementation protected String getRealityShortID() { return realityShortID; }
    @Implementation protected void setRealityShortID(String v) { realityShortID = v; }
    @Implementation protected String getMode() { return mode; }
    @Implementation protected void setMode(String v) { mode = v; }
}
