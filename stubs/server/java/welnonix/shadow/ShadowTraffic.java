// Stand-in for the Go side of welnonix.mobile.Traffic (the Go VPN core's byte counters, gomobile
// binding): a Robolectric shadow that keeps the two counters.
package welnonix.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.mobile.Traffic;

@Implements(Traffic.class)
public class ShadowTraffic {
    private long upload;
    private long download;

    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    @Implementation protected long getUpload() { return upload; }
    @Implementation protected void setUpload(long v) { upload = v; }
    @Implementation protected long getDownload() { return download; }
    @Implementation protected void setDownload(long v) { download = v; }
}
