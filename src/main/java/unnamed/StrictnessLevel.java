/*
 * Three strictness levels, each declared with a lowercase text label.
 */
package unnamed;

public enum StrictnessLevel {
   IGNORE("ignore"),
   WARN("warn"),
   STRICT("strict");

   private StrictnessLevel(String value) {
   }
}
