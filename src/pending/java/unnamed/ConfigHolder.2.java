/*
 * A BaseWrapper subtype that only forwards its WrappedValue to the superclass.
 */
package unnamed;

public final class ConfigHolder extends BaseWrapper {

   public ConfigHolder(WrappedValue value) {
      super(value);
   }
}
