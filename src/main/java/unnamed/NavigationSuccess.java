/*
 * Holds a navigation result that carries one flag, with value equality, so two instances compare
 * equal and hash alike when their navigationEnabled flags match.
 */
package unnamed;

public final class NavigationSuccess implements NavigationResult {
   public final boolean navigationEnabled;

   public NavigationSuccess(boolean navigationEnabled) {
      this.navigationEnabled = navigationEnabled;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NavigationSuccess)) {
         return false;
      } else {
         NavigationSuccess success = (NavigationSuccess)other;
         return this.navigationEnabled == success.navigationEnabled;
      }
   }

   public int hashCode() {
      // Hashes only the flag, matching equals, so equal results share a hash.
      return Boolean.hashCode(this.navigationEnabled);
   }

   public String toString() {
      return "Success(navigationEnabled=" + this.navigationEnabled + ")";
   }
}
