/*
 * Stateless Serializable class whose shared instance is exposed as INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class SerialMarker implements Serializable {
    public static final SerialMarker INSTANCE = new SerialMarker();
}
