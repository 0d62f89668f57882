package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.system.OsConstants;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

// The members of PlatformHelpers that wait: getNetworkInterfaces for ActionDispatcher (MultiCallback's
// NetworkInterfaceIterator case, pending), lookupOrDefault for DispatchHandler's nav loaders
// (DispatchHandlerCases, pending; it calls them as query). They join PlatformHelpers then.
public abstract class PlatformHelpersCases {
   /**
    * Reports one entry per Android network that has both link properties and capabilities and
    * whose interface name matches a system interface. All other networks are skipped. Errors from
    * listing system interfaces propagate.
    */
   public static ActionDispatcher getNetworkInterfaces() throws SocketException, UnknownHostException {
      Object connectivity = AppCoordinator.getApplication().getSystemService("connectivity");
      connectivity.getClass();
      Network[] networks = ((ConnectivityManager)connectivity).getAllNetworks();
      networks.getClass();
      Enumeration<NetworkInterface> systemInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
      systemInterfaceEnumeration.getClass();
      Iterable<NetworkInterface> systemInterfaces = Collections.list(systemInterfaceEnumeration);
      systemInterfaces.getClass();
      ArrayList<welnonix.libbox.NetworkInterface> interfaces = new ArrayList<>();

      for (Network network : networks) {
         welnonix.libbox.NetworkInterface libboxInterface = new welnonix.libbox.NetworkInterface();
         Object linkService = AppCoordinator.getApplication().getSystemService("connectivity");
         linkService.getClass();
         LinkProperties linkProperties = ((ConnectivityManager)linkService).getLinkProperties(network);
         if (linkProperties != null) {
            Object capabilityService = AppCoordinator.getApplication().getSystemService("connectivity");
            capabilityService.getClass();
            NetworkCapabilities capabilities = ((ConnectivityManager)capabilityService).getNetworkCapabilities(network);
            if (capabilities != null) {
               libboxInterface.setName(linkProperties.getInterfaceName());
               NetworkInterface systemInterface = null;
               for (NetworkInterface candidate : systemInterfaces) {
                  if (CommonUtils.objectsEqual(candidate.getName(), libboxInterface.getName())) {
                     systemInterface = candidate;
                     break;
                  }
               }

               if (systemInterface != null) {
                  ArrayList<String> dnsServers = new ArrayList<>();
                  for (InetAddress dnsServer : linkProperties.getDnsServers()) {
                     String hostAddress = dnsServer.getHostAddress();
                     if (hostAddress != null) {
                        dnsServers.add(hostAddress);
                     }
                  }

                  libboxInterface.setDNSServer(new DispatchHandler(dnsServers.iterator()));
                  int type;
                  // Transport 1 is Wi-Fi, 0 is cellular and 3 is Ethernet. Wi-Fi is tested first,
                  // so a network with several transports takes the earliest match, and any other
                  // network becomes 3.
                  if (capabilities.hasTransport(1)) {
                     type = 0;
                  } else if (capabilities.hasTransport(0)) {
                     type = 1;
                  } else if (capabilities.hasTransport(3)) {
                     type = 2;
                  } else {
                     type = 3;
                  }

                  libboxInterface.setType(type);
                  libboxInterface.setIndex(systemInterface.getIndex());
                  // An MTU lookup failure is only logged. The interface is still reported, with
                  // the MTU left unset.
                  Object mtuResult;
                  try {
                     libboxInterface.setMTU(systemInterface.getMTU());
                     mtuResult = Unit.INSTANCE;
                  } catch (Throwable error) {
                     mtuResult = ResultKt.createFailure(error);
                  }
                  Throwable mtuFailure = mtuResult instanceof Result.Failure ? ((Result.Failure) mtuResult).exception : null;
                  if (mtuFailure != null) {
                     Log.e("PlatformInterface", "failed to get mtu for interface " + libboxInterface.getName(), mtuFailure);
                  }

                  ArrayList<String> addresses = new ArrayList<>();
                  for (InterfaceAddress interfaceAddress : systemInterface.getInterfaceAddresses()) {
                     interfaceAddress.getClass();
                     String address;
                     if (interfaceAddress.getAddress() instanceof Inet6Address) {
                        address = InetAddress.getByAddress(interfaceAddress.getAddress().getAddress()).getHostAddress() + "/" + (int)interfaceAddress.getNetworkPrefixLength();
                     } else {
                        address = interfaceAddress.getAddress().getHostAddress() + "/" + (int)interfaceAddress.getNetworkPrefixLength();
                     }

                     addresses.add(address);
                  }

                  libboxInterface.setAddresses(new DispatchHandler(addresses.iterator()));
                  int flags;
                  // Capability 12 is internet access, and only with it is the interface marked up
                  // and running. The loopback, point-to-point and multicast bits are added
                  // independently.
                  if (capabilities.hasCapability(12)) {
                     flags = OsConstants.IFF_UP | OsConstants.IFF_RUNNING;
                  } else {
                     flags = 0;
                  }

                  if (systemInterface.isLoopback()) {
                     flags |= OsConstants.IFF_LOOPBACK;
                  }

                  if (systemInterface.isPointToPoint()) {
                     flags |= OsConstants.IFF_POINTOPOINT;
                  }

                  if (systemInterface.supportsMulticast()) {
                     flags |= OsConstants.IFF_MULTICAST;
                  }

                  libboxInterface.setFlags(flags);
                  // Capability 11 is not-metered, so an interface lacking it is reported as
                  // metered.
                  libboxInterface.setMetered(!capabilities.hasCapability(11));
                  interfaces.add(libboxInterface);
               }
            }
         }
      }

      return new ActionDispatcher(interfaces.iterator());
   }

   /**
    * Bit 2 of the mask selects "weight" as the key. Without that bit the key is "hot".
    */
   public static Object lookupOrDefault(DispatchHandler handler, SuspendBlock block, int mask) {
      return handler.query((mask & 2) != 0 ? "weight" : "hot", block);
   }
}
