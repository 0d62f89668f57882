// Stand-in for the Go side of welnonix.mobile.Profile (the connection profile of the Go VPN core,
// gomobile binding): a Robolectric shadow that keeps the fields.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.mobile.Profile;

@Implements(Profile.class)
public class ShadowProfile {
    private String mode = "";
    private String inbound = "";
    private String proxyType = "";
    private String serverHost = "";
    private String serverDomain = "";
    private long serverPort;
    private String security = "";
    private String tlsServerName = "";
    private String password = "";
    private String realityServerName = "";
    private String realityPublicKey = "";
    private String realityShortID = "";
    private String geositeCN = "";
    private String geositeNotCN = "";
    private String geoipCN = "";
    private String byPass = "";
    private String appList = "";
    private String nodeList = "";
    private String tunInterfaceName = "";
    private String stack = "";
    private boolean fakeIP;

    /**
     * Returns the next number from ShadowMobile's shared counter without creating a Go object,
     * unlike the gomobile binding; every field here is plain Java state that the accessors below
     * read and write.
     */
    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected String getMode() { return mode; }
    @Implementation protected void setMode(String v) { mode = v; }
    @Implementation protected String getInbound() { return inbound; }
    @Implementation protected void setInbound(String v) { inbound = v; }
    @Implementation protected String getProxyType() { return proxyType; }
    @Implementation protected void setProxyType(String v) { proxyType = v; }
    @Implementation protected String getServerHost() { return serverHost; }
    @Implementation protected void setServerHost(String v) { serverHost = v; }
    @Implementation protected String getServerDomain() { return serverDomain; }
    @Implementation protected void setServerDomain(String v) { serverDomain = v; }
    @Implementation protected long getServerPort() { return serverPort; }
    @Implementation protected void setServerPort(long v) { serverPort = v; }
    @Implementation protected String getSecurity() { return security; }
    @Implementation protected void setSecurity(String v) { security = v; }
    @Implementation protected String getTLSServerName() { return tlsServerName; }
    @Implementation protected void setTLSServerName(String v) { tlsServerName = v; }
    @Implementation protected String getPassword() { return password; }
    @Implementation protected void setPassword(String v) { password = v; }
    @Implementation protected String getRealityServerName() { return realityServerName; }
    @Implementation protected void setRealityServerName(String v) { realityServerName = v; }
    @Implementation protected String getRealityPublicKey() { return realityPublicKey; }
    @Implementation protected void setRealityPublicKey(String v) { realityPublicKey = v; }
    @Implementation protected String getRealityShortID() { return realityShortID; }
    @Implementation protected void setRealityShortID(String v) { realityShortID = v; }
    @Implementation protected String getGeositeCN() { return geositeCN; }
    @Implementation protected void setGeositeCN(String v) { geositeCN = v; }
    @Implementation protected String getGeositeNotCN() { return geositeNotCN; }
    @Implementation protected void setGeositeNotCN(String v) { geositeNotCN = v; }
    @Implementation protected String getGeoipCN() { return geoipCN; }
    @Implementation protected void setGeoipCN(String v) { geoipCN = v; }
    @Implementation protected String getByPass() { return byPass; }
    @Implementation protected void setByPass(String v) { byPass = v; }
    @Implementation protected String getAppList() { return appList; }
    @Implementation protected void setAppList(String v) { appList = v; }
    @Implementation protected String getNodeList() { return nodeList; }
    @Implementation protected void setNodeList(String v) { nodeList = v; }
    @Implementation protected String getTunInterfaceName() { return tunInterfaceName; }
    @Implementation protected void setTunInterfaceName(String v) { tunInterfaceName = v; }
    @Implementation protected String getStack() { return stack; }
    @Implementation protected void setStack(String v) { stack = v; }
    @Implementation protected boolean getFakeIP() { return fakeIP; }
    @Implementation protected void setFakeIP(boolean v) { fakeIP = v; }
}
