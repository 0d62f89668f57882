package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The container classes CommonUtils.isBuiltinContainer recognises: their short names and their class ids, as registered. */
public final class BuiltinNames {
    public static final Set<Object> containerNames = new LinkedHashSet<>();
    public static final Set<Object> containerIds = new LinkedHashSet<>();

    private BuiltinNames() {
    }
}
