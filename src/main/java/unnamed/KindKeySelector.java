package unnamed;

import com.at.welnonix.speed.entity.NodeDto;

import kotlin.jvm.functions.Function1;

/** A node's sort key by kind (as KindComparator's kinds): 19 its usage ratio. */
public final class KindKeySelector implements Function1<Object, Comparable> {
    public final int kind;

    public KindKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Comparable invoke(Object node) {
        return ((NodeDto) node).getUsageRatio();
    }
}
