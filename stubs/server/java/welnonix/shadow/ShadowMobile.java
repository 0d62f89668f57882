// Stand-in for the Go side of welnonix.mobile.Mobile, the Go VPN core's entry point (gomobile
// binding): a Robolectric shadow whose newMobileBox makes a Box run by ShadowBox.
package welnonix.shadow;

import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import welnonix.libbox.PlatformInterface;
import welnonix.mobile.Box;
import welnonix.mobile.Config;
import welnonix.mobile.Mobile;

@Implements(Mobile.class)
public class ShadowMobile {
    private static final AtomicInteger refnums = new AtomicInteger();

    /** Reference number of a new Go-side object. */
    static int newRefnum() { return refnums.incrementAndGet(); }

    @Implementation protected static void _init() {}

    @Implementation
    protected static Box newMobileBox(Config options, PlatformInterface platform) throws Exception {
        if (platform == null) throw new Exception("platform interface is nil");
        Box box = new Box();
        ShadowBox core = Shadow.extract(box);
        core.init(options, platform);
        return box;
    }
}
