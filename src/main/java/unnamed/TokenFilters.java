/*
 * Holds splitters on ':' and '*' shared by every instance, plus per-instance index, item list and
 * count fields; index starts at 0.
 */
package unnamed;

import com.google.common.base.Splitter;

import java.util.ArrayList;

public final class TokenFilters {
    public static final Splitter COLON_FILTER = Splitter.on(':');
    public static final Splitter STAR_FILTER = Splitter.on('*');
    public int index = 0;
    public final ArrayList items = new ArrayList<>();
    public int count;
}
