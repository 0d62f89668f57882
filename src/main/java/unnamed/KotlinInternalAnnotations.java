/*
 * Holds a fixed set of two Kotlin annotation names, kotlin.internal.NoInfer and
 * kotlin.internal.Exact, as FqName values.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class KotlinInternalAnnotations {
    public static final Set annotationNames = SetsKt.setOf(new FqName[]{
            new FqName( "kotlin.internal.NoInfer" ),
            new FqName( "kotlin.internal.Exact"   )
    });
}
