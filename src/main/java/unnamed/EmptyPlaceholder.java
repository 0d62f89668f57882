/*
 * Single shared PlaceholderState with no data, reached through INSTANCE.
 */
package unnamed;

public final class EmptyPlaceholder extends PlaceholderState
{
    public static final EmptyPlaceholder INSTANCE;
    
    static {
        INSTANCE = new EmptyPlaceholder();
    }
}
