package unnamed;

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

/**
 * Adds no members to KotlinTypeMarker.
 */
public interface AdSlotListener extends KotlinTypeMarker {
}
