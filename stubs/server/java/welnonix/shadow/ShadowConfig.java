// Stand-in for the Go side of welnonix.mobile.Config (the Go VPN core's options, gomobile
// binding): a Robolectric shadow that keeps the fields the native getters and setters reach.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.mobile.Config;

@Implements(Config.class)
public class ShadowConfig {
    private String dataPath = "";
    private String logLevel = "";
    private boolean logEnabled;
    private boolean tlsInsecure;
    private long logMaxSize;
    private long logMaxBackups;

    /**
     * Only takes the next number from ShadowMobile's counter; unlike the gomobile binding, no
     * Go-side object exists, so these fields hold all state.
     */
    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected String getDataPath() { return dataPath; }
    @Implementation protected void setDataPath(String v) { dataPath = v; }
    @Implementation protected String getLogLevel() { return logLevel; }
    @Implementation protected void setLogLevel(String v) { logLevel = v; }
    @Implementation protected boolean getLogEnabled() { return logEnabled; }
    @Implementation protected void setLogEnabled(boolean v) { logEnabled = v; }
    @Implementation protected boolean getTLSInsecure() { return tlsInsecure; }
    @Implementation protected void setTLSInsecure(boolean v) { tlsInsecure = v; }
    @Implementation protected long getLogMaxSize() { return logMaxSize; }
    @Implementation protected void setLogMaxSize(long v) { logMaxSize = v; }
    @Implementation protected long getLogMaxBackups() { return logMaxBackups; }
    @Implementation protected void setLogMaxBackups(long v) { logMaxBackups = v; }
}
