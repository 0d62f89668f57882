// Stand-in for the device's VPN layer behind android.net.VpnService.Builder: a Robolectric shadow
// that keeps the settings the app builds the TUN device with (the framework's own checks use
// Android-only APIs) and "creates" the device on establish as a file descriptor on a scratch file;
// the last TUN established is kept for tests, as the system would show it.
package welnonix.shadow;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The settings of the last TUN device established. */
    public static volatile Tun last;

    public static final class Tun {
        public int mtu;
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> allowedApps = new ArrayList<>();
        public final List<String> disallowedApps = new ArrayList<>();
    }

    @RealObject private VpnService.Builder realBuilder;
    private final Tun tun = new Tun();

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        tun.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tun.addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tun.routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tun.dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        // As the system does: a package that is not installed is refused.
        org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        tun.allowedApps.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        tun.disallowedApps.add(packageName);
        return realBuilder;
    }

    /** The TUN device: a descriptor on a scratch file. */
    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            File file = File.createTempFile("tun", ".dev");
            file.deleteOnExit();
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            last = tun;
            return pfd;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Resetter
    public static void reset() {
        last = null;
    }

}
