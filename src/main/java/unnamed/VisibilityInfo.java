package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The type table of a metadata file: entries that type ids index. */
public class VisibilityInfo {
    public final List<TypeProto> types = new ArrayList<>();

    public TypeProto resolve(int typeId) {
        return this.types.get(typeId);
    }
}
