/*
 * Kotlin reflection type substitution keyed on type constructors: get takes the constructor of the
 * given type and hands it to the subclass's createAdapter. DEFAULT_COORDINATOR is a shared
 * instance created once when the class loads.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

public abstract class NullableTypeAdapterFactory extends TypeSubstitution {

    public static final AppCoordinator DEFAULT_COORDINATOR = new AppCoordinator();

    public abstract TypeProjection createAdapter(TypeConstructor typeDescriptor);

    @Override
    public final TypeProjection get(KotlinType typeContext) {
        return createAdapter(typeContext.getConstructor());
    }
}
