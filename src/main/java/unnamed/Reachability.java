/*
 * Four fixed reachability states; the private constructor stops any others being made.
 */
package unnamed;

public enum Reachability
{
    Reachable, 
    Unreachable, 
    Skipped, 
    NoUnderlying;
    
    private Reachability() {
    }
}
