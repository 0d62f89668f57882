package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class EmptyTypeSubstitution extends TypeSubstitution {
   @Override
   public final TypeProjection get(KotlinType type) {
      // Returns null for every type, whatever type is passed in.
      return null;
   }

   @Override
   public final String toString() {
      return "Empty TypeSubstitution";
   }
}
