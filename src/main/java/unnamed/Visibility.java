package unnamed;

/**
 * Two states only; there is no state between visible and invisible.
 */
public enum Visibility {
   VISIBLE,
   INVISIBLE;
}
