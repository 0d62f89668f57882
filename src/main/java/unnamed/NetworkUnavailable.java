package unnamed;

import android.net.Network;

/**
 * Event carrying the Network it refers to (sent by NetworkBindTask, like NetworkAvailable2).
 */
public final class NetworkUnavailable extends NetworkEvent2 {
   public final Network network;

   public NetworkUnavailable(Network network) {
      this.network = network;
   }
}
