package unnamed;

import com.at.welnonix.speed.entity.NodeDto;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * The node orderings of CommonUtils' node choices, chained as kinds: 8 lowest latency (a node
 * missing from the latency map last), 9 the given order then lowest usage ratio, 10 the given order
 * then highest weight, 11 the key a KindKeySelector gives, ascending.
 */
public final class NodeComparator implements Comparator<NodeDto> {
    public final int kind;
    public final Object arg;

    public NodeComparator(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    static int latencyOf(Map<String, Integer> map, NodeDto node) {
        Integer latency = map.get(node.getNodeId());
        return latency != null ? latency : Integer.MAX_VALUE;
    }

    @Override
    public int compare(NodeDto a, NodeDto b) {
        switch (this.kind) {
            case 8: {
                Map<String, Integer> map = (Map<String, Integer>) this.arg;
                return Integer.compare(latencyOf(map, a), latencyOf(map, b));
            }
            case 9: {
                int c = ((Comparator<NodeDto>) this.arg).compare(a, b);
                return c != 0 ? c : Integer.compare(a.getUsageRatio(), b.getUsageRatio());
            }
            case 10: {
                int c = ((Comparator<NodeDto>) this.arg).compare(a, b);
                return c != 0 ? c : Integer.compare(b.getWeight(), a.getWeight());
            }
            default: {
                Function1<NodeDto, Comparable> selector = (Function1<NodeDto, Comparable>) this.arg;
                return ComparisonsKt.compareValues(selector.invoke(a), selector.invoke(b));
            }
        }
    }
}
