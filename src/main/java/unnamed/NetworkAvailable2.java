/*
 * Network event carrying one android Network instance.
 */
package unnamed;

import android.net.Network;

public final class NetworkAvailable2 extends NetworkEvent2 {
   public final Network network;

   public NetworkAvailable2(Network network) {
      this.network = network;
   }
}
