package unnamed;

import java.util.ArrayList;

/**
 * Two shared splitters that differ only in their separator, ':' versus '*'.
 */
public final class TokenFilters {
    public static final TokenSplitter COLON_FILTER = new TokenSplitter(new MultiCallbackHandler(19, new SingleCharMatcher(':')));
    public static final TokenSplitter STAR_FILTER = new TokenSplitter(new MultiCallbackHandler(19, new SingleCharMatcher('*')));
    public int index = 0;
    public final ArrayList items = new ArrayList<>();
    public int count;
}
