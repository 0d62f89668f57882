/*
 * Property descriptor that also exposes a getter handler.
 */
package unnamed;

public interface PropertyHolder extends TypeDescriptor, PropertyBase {
    TypeHandler getGetter();
}
