package unnamed;

import java.util.Set;

public abstract class KotlinInternalAnnotations {
    public static final Set annotationNames = SetUtils.setOf(new AnnotationKey[]{
            new AnnotationKey( "kotlin.internal.NoInfer" ),
            new AnnotationKey( "kotlin.internal.Exact"   )
    });
}
