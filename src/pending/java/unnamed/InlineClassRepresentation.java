/*
 * Pairs an inline class's underlying property name with its underlying type and prints both in
 * toString. The constructor rejects a null type with NullPointerException but accepts a null name.
 */
package unnamed;

public final class InlineClassRepresentation extends ClassRepresentation {
    public final t22 underlyingPropertyName;
    public final AdSlotListener underlyingType;

    public InlineClassRepresentation(t22 underlyingPropertyName, AdSlotListener underlyingType) {
        underlyingType.getClass();
        this.underlyingPropertyName = underlyingPropertyName;
        this.underlyingType = underlyingType;
    }

    @Override
    public final String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
