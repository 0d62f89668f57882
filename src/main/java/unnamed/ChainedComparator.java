package unnamed;

import com.at.welnonix.speed.entity.NodeDto;

import java.util.Comparator;
import java.util.Map;

/** The given node order, then lowest latency from the map (a node missing from it last). */
public final class ChainedComparator implements Comparator<NodeDto> {
    public final Comparator<NodeDto> first;
    public final Map<String, Integer> latencies;

    public ChainedComparator(Comparator<NodeDto> first, Map<String, Integer> latencies) {
        this.first = first;
        this.latencies = latencies;
    }

    @Override
    public int compare(NodeDto a, NodeDto b) {
        int c = this.first.compare(a, b);
        return c != 0 ? c : Integer.compare(NodeComparator.latencyOf(this.latencies, a), NodeComparator.latencyOf(this.latencies, b));
    }
}
