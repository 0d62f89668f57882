package unnamed;

import java.util.WeakHashMap;

/** Library shape (androidx.core's view compat): the static map of per-view tags that KindComparator kind 5 reads before ordering views by z. */
public final class ViewTags {
    public static final WeakHashMap tagMap = new WeakHashMap();
}
