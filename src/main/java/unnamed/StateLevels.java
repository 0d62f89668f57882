package unnamed;

import kotlin.collections.builders.MapBuilder;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import java.util.Map;

/**
 * Several visibilities share a level: private and private-to-this are 0, internal and protected
 * are 1, public is 2.
 */
public abstract class StateLevels {
    public static final Map stateLevels;

    static {
        MapBuilder builder = new MapBuilder();
        builder.put(PrivateToThisVisibility.PRIVATE_TO_THIS, 0);
        builder.put(Visibilities.Private.INSTANCE, 0);
        builder.put(Visibilities.Internal.INSTANCE, 1);
        builder.put(Visibilities.Protected.INSTANCE, 1);
        builder.put(Visibilities.Public.INSTANCE, 2);
        stateLevels = builder.build();
    }
}
