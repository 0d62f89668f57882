/*
 * Base for annotated type nodes whose copy operations stay abstract. makeNullableAs and
 * replaceAttributes forward to withNullability and withSubstitution, and toString builds a
 * readable form of the type.
 */
package unnamed;

import java.util.Iterator;

public abstract class AnnotatedTypeBase
        extends TypeNode
        implements AdSlotListener, TypeTag {
    public abstract AnnotatedTypeBase withNullability(boolean nullable);

    public abstract AnnotatedTypeBase withSubstitution(TypeAttributes attributes);

    public TypeNode makeNullableAs(boolean nullable) {
        return this.withNullability(nullable);
    }

    /**
     * Writes each annotation in brackets, then the constructor, then any arguments in angle
     * brackets, then "?" if nullable; a nullable List with one annotation and argument String
     * reads "[<annotation>] List<String>?".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();

        Iterator annotations = getAnnotations().iterator();
        while (annotations.hasNext()) {
            AnnotationEntry annotation = (AnnotationEntry) annotations.next();
            builder.append("[").append(Renderers.DEFAULT.renderAnnotation(annotation, null)).append("] ");
        }

        builder.append(this.getConstructor());
        if (!this.getArguments().isEmpty()) {
            ListUtils.joinTo(this.getArguments(), builder, ", ", "<", ">", null, 112);
        }

        if (this.isMarkedNullable()) {
            builder.append("?");
        }

        String text = builder.toString();

        return text;
    }

    public TypeNode replaceAttributes(TypeAttributes attributes) {
        return this.withSubstitution(attributes);
    }
}
