/*
 * Defines the single UnitType constant UNIT, named "Unit", with CommonTypes.UNIT_HANDLER.
 */
package unnamed;

public final class UnitType extends NamedEnum {
   public static final UnitType UNIT = new UnitType("Unit", CommonTypes.UNIT_HANDLER);

   public UnitType(String name, ActionHandler2 kind) {
      super(name, kind);
   }
}
