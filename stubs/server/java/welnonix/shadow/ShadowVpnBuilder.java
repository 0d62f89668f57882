// Stand-in for the device's VPN layer behind android.net.VpnService.Builder.establish: a
// Robolectric shadow that "creates" the TUN device as a file descriptor on a scratch file and keeps
// the settings the app built it with (the last TUN established), as the system would.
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
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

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
        return reflector(BuilderReflector.class, realBuilder).setMtu(mtu);
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tun.addresses.add(address + "/" + prefixLength);
        return reflector(BuilderReflector.class, realBuilder).addAddress(address, prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tun.routes.add(address + "/" + prefixLength);
        return reflector(BuilderReflector.class, realBuilder).addRoute(address, prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tun.dnsServers.add(address);
        return reflector(BuilderReflector.class, realBuilder).addDnsServer(address);
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        VpnService.Builder result = reflector(BuilderReflector.class, realBuilder).addAllowedApplication(packageName);
        tun.allowedApps.add(packageName);
        return result;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        VpnService.Builder result = reflector(BuilderReflector.class, realBuilder).addDisallowedApplication(packageName);
        tun.disallowedApps.add(packageName);
        return result;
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

    @ForType(VpnService.Builder.class)
    interface BuilderReflector {
        @Direct VpnService.Builder setMtu(int mtu);
        @Direct VpnService.Builder addAddress(String address, int prefixLength);
        @Direct VpnService.Builder addRoute(String address, int prefixLength);
        @Direct VpnService.Builder addDnsServer(String address);
        @Direct VpnService.Builder addAllowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException;
        @Direct VpnService.Builder addDisallowedApplication(String packageName) throws android.content.pm.PackageManager.NameNotFoundException;
    }
}
